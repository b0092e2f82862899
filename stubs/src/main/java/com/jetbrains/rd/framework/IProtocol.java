// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.framework;

/** The protocol of one connection; its models hang off it (the transport itself is not rebuilt). */
public interface IProtocol {
  String getName();
}
