// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.io;

/** A run of bytes, e.g. the first bytes of a file. */
public interface ByteSequence {
  int length();

  byte byteAt(int index);

  byte[] toBytes();
}
