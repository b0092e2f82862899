// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Names and ints use simpler encodings here than the platform's name table and packed ints.
 */
public class StubInputStream extends DataInputStream {
  public StubInputStream(@NotNull InputStream in) {
    super(in);
  }

  public @NotNull String readUTFFast() throws IOException {
    return readUTF();
  }

  public @Nullable StringRef readName() throws IOException {
    return StringRef.fromString(readNameString());
  }

  public @Nullable String readNameString() throws IOException {
    return readBoolean() ? readUTF() : null;
  }

  public int readVarInt() throws IOException {
    int result = 0;
    int shift = 0;
    while (true) {
      int b = readUnsignedByte();
      result |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return result;
      shift += 7;
    }
  }
}
