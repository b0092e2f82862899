// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir;

public interface IrLocationOwner {
  IrLocation getLocation();
}
