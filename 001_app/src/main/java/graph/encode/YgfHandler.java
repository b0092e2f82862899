/*
 * Stores the GML list tree in a binary form using DataOutputStream primitives and reads it back
 * with the matching DataInputStream calls in the same order. A fixed header int comes first. Lists
 * nest by recursion, and each list is prefixed with its entry count.
 */
package graph.encode;

import app.canvas.ViewNode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Reads and writes YGF, the binary form of the GML tree: a header, then each list as its entry
 * count followed by entries of key, type byte (0 int, 1 double, 2 string, 3 list) and value.
 */
public class YgfHandler extends GraphHandler {
  private static final int MAGIC = 0x59474601; // "YGF" and version 1

  @Override
  public boolean canRead() {
    return true;
  }

  @Override
  public boolean canWrite() {
    return true;
  }

  @Override
  public void read(ViewNode graph, InputStream in) throws IOException {
    DataInputStream data = new DataInputStream(in);
    // A stream that is too short fails here with EOFException, and a foreign one fails on the
    // header mismatch.
    if (data.readInt() != MAGIC) throw new IOException("not YGF");
    GmlTree.toGraph(readList(data), graph);
  }

  private static List<Object[]> readList(DataInputStream in) throws IOException {
    int count = in.readInt();
    // A negative count marks a corrupt stream.
    if (count < 0) throw new IOException("bad YGF list size " + count);
    List<Object[]> list = GmlTree.list();
    for (int i = 0; i < count; i++) {
      String key = in.readUTF();
      byte type = in.readByte();
      Object value = switch (type) {
        case 0 -> in.readLong();
        case 1 -> in.readDouble();
        case 2 -> in.readUTF();
        case 3 -> readList(in);
        default -> throw new IOException("bad YGF value type " + type);
      };
      GmlTree.put(list, key, value);
    }
    return list;
  }

  @Override
  public void write(ViewNode graph, OutputStream out, boolean selectionOnly) throws IOException {
    DataOutputStream data = new DataOutputStream(out);
    data.writeInt(MAGIC);
    writeList(GmlTree.fromGraph(graph, selectionOnly), data);
    // The stream is flushed, not closed, leaving the caller's stream open.
    data.flush();
  }

  @SuppressWarnings("unchecked")
  private static void writeList(List<Object[]> list, DataOutputStream out) throws IOException {
    out.writeInt(list.size());
    for (Object[] entry : list) {
      out.writeUTF(entry[0].toString());
      Object value = entry[1];
      // Values other than Long, Double or List, an Integer for instance, take the string branch
      // and read back as a String. writeUTF throws UTFDataFormatException past 65535 encoded
      // bytes, and this holds for keys as well.
      if (value instanceof Long l) { out.writeByte(0); out.writeLong(l); }
      else if (value instanceof Double d) { out.writeByte(1); out.writeDouble(d); }
      else if (value instanceof List) { out.writeByte(3); writeList((List<Object[]>)value, out); }
      else { out.writeByte(2); out.writeUTF(value.toString()); }
    }
  }
}
