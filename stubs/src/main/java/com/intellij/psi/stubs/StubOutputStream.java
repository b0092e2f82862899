// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StubOutputStream extends DataOutputStream {
  public StubOutputStream(@NotNull OutputStream out) {
    super(out);
  }

  public void writeUTFFast(@NotNull String arg) throws IOException {
    writeUTF(arg);
  }

  /** A name that may be null. */
  public void writeName(@Nullable String arg) throws IOException {
    writeBoolean(arg != null);
    if (arg != null) writeUTF(arg);
  }

  public void writeVarInt(int value) throws IOException {
    while ((value & ~0x7F) != 0) {
      writeByte((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    writeByte(value);
  }
}
