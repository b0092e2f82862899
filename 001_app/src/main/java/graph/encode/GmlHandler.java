package graph.encode;

import app.canvas.ViewNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes GML: nodes with id, label and graphics (centre x/y, size w/h, fill), edges
 * with source, target and label.
 */
public class GmlHandler extends GraphHandler {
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
    GmlTree.toGraph(GmlTree.parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))), graph);
  }

  @Override
  public void write(ViewNode graph, OutputStream out, boolean selectionOnly) throws IOException {
    Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    GmlTree.format(GmlTree.fromGraph(graph, selectionOnly), writer, "");
    writer.flush();
  }
}
