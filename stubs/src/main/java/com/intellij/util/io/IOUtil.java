// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Reads and writes strings of stored data. */
public final class IOUtil {
  private IOUtil() {
  }

  public static void writeUTF(@NotNull DataOutput out, @NotNull String value) throws IOException {
    out.writeUTF(value);
  }

  public static @NotNull String readUTF(@NotNull DataInput in) throws IOException {
    return in.readUTF();
  }
}
