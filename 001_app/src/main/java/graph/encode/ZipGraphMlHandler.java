package graph.encode;

import app.canvas.ViewNode;
import graphml.serializers.internal.GraphMLSerializer;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Reads and writes GraphML packed in a zip archive: the graph is the archive's first entry
 * whose name ends in ".graphml".
 */
public class ZipGraphMlHandler extends GraphHandler {
  private static final String ENTRY = "graph.graphml";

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
    ZipInputStream zip = new ZipInputStream(in);
    for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
      if (!entry.isDirectory() && entry.getName().endsWith(".graphml")) {
        // the XML parser closes its input at the end; the archive stays open for the caller
        new GraphMLSerializer().read(graph, new FilterInputStream(zip) {
          @Override
          public void close() {
          }
        });
        return;
      }
    }
    throw new IOException("no .graphml entry in the archive");
  }

  @Override
  public void write(ViewNode graph, OutputStream out, boolean selectionOnly) throws IOException {
    ZipOutputStream zip = new ZipOutputStream(out);
    zip.putNextEntry(new ZipEntry(ENTRY));
    // the selected part is the graph GmlTree makes of the selected nodes and the edges between them
    ViewNode part = selectionOnly ? new ViewNode() : graph;
    if (selectionOnly) GmlTree.toGraph(GmlTree.fromGraph(graph, true), part);
    new GraphMLSerializer().write(part, zip);
    zip.closeEntry();
    zip.finish();
  }
}
