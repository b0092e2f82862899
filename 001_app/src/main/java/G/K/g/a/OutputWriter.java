package G.K.g.a;

import java.io.IOException;

/**
 * Writes data of a GraphML document: declares its keys first, then writes its data elements for
 * each item (the graph, each node, each edge) and may add content at the document's end.
 */
public interface OutputWriter {
  void declareKeys(WriteContext context);

  void writeData(WriteContext context, Object item) throws IOException;

  default void writeDocumentEnd(WriteContext context) throws IOException {
  }
}
