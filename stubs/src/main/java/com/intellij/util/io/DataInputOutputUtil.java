// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Writes and reads variable-length numbers, sequences and nullable values. */
public final class DataInputOutputUtil {
  private DataInputOutputUtil() {
  }

  /** Reads an item. */
  @FunctionalInterface
  public interface Reader<T> {
    T read() throws IOException;
  }

  /** Writes an item. */
  @FunctionalInterface
  public interface Writer<T> {
    void write(T t) throws IOException;
  }

  public static int readINT(@NotNull DataInput in) throws IOException {
    int val = in.readUnsignedByte();
    if (val < 192) return val;
    int res = val - 192;
    for (int sh = 6; ; sh += 7) {
      int next = in.readUnsignedByte();
      res |= (next & 0x7F) << sh;
      if ((next & 0x80) == 0) return res;
    }
  }

  public static void writeINT(@NotNull DataOutput out, int val) throws IOException {
    if (0 <= val && val < 192) {
      out.writeByte(val);
    }
    else {
      out.writeByte(192 + (val & 0x3F));
      val >>>= 6;
      while (val >= 128) {
        out.writeByte((val & 0x7F) | 0x80);
        val >>>= 7;
      }
      out.writeByte(val);
    }
  }

  /**
   * Reads a fixed eight bytes, so it only reads what this stub's writeLONG wrote.
   */
  public static long readLONG(@NotNull DataInput in) throws IOException {
    return in.readLong();
  }

  /**
   * Writes a fixed eight bytes, unlike the platform, whose writeLONG uses the same variable-length
   * form as writeINT.
   */
  public static void writeLONG(@NotNull DataOutput out, long val) throws IOException {
    out.writeLong(val);
  }

  public static <T> @NotNull List<T> readSeq(@NotNull DataInput in, @NotNull Reader<? extends T> readElement) throws IOException {
    int size = readINT(in);
    List<T> result = new ArrayList<>(size);
    for (int i = 0; i < size; i++) result.add(readElement.read());
    return result;
  }

  public static <T> void writeSeq(@NotNull DataOutput out, @NotNull Collection<? extends T> collection, @NotNull Writer<? super T> writeElement) throws IOException {
    writeINT(out, collection.size());
    for (T t : collection) writeElement.write(t);
  }

  public static <T> @Nullable T readNullable(@NotNull DataInput in, @NotNull Reader<? extends T> readValue) throws IOException {
    return in.readBoolean() ? readValue.read() : null;
  }

  public static <T> void writeNullable(@NotNull DataOutput out, @Nullable T value, @NotNull Writer<? super T> writeValue) throws IOException {
    out.writeBoolean(value != null);
    if (value != null) writeValue.write(value);
  }
}
