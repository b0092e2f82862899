package graph.encode;

import app.canvas.ViewNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a graph from a stream, writes one to a stream, or both, in one format.
 */
public abstract class GraphHandler {
  public boolean canRead() {
    return false;
  }

  public boolean canWrite() {
    return false;
  }

  /** Adds what the stream holds to the graph. */
  public void read(ViewNode graph, InputStream in) throws IOException {
    throw new IOException(getClass().getSimpleName() + " does not read");
  }

  /** Writes the graph, or only its selected part when selectionOnly is set. */
  public void write(ViewNode graph, OutputStream out, boolean selectionOnly) throws IOException {
    throw new IOException(getClass().getSimpleName() + " does not write");
  }
}
