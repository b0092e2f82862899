/*
 * Adds edge view data to a GraphML write. handleOutput declares the y namespace and registers this
 * object as a writer. declareKeys then declares the edge keys, and writeData emits data under them
 * for each edge. The extras key exists only when the owner has extra serializers, and its value
 * wraps the edge in ItemExtras for the extras serializer to expand.
 */
package graphml.serializers.internal;

import G.K.g.WritePriority;
import G.K.g.a.OutputEvent;
import G.K.g.a.OutputHandler;
import G.K.g.a.OutputWriter;
import G.K.g.a.WriteContext;

import java.io.IOException;

/**
 * Writes the view of each edge of a view graph (its realizer) and, when extra serializers are added, the edge's extra content.
 */
class DataOutputHandler implements OutputHandler, OutputWriter {
  private final GraphMLSerializer owner;
  /**
   * Key ids set by declareKeys; writeData relies on declareKeys having run before it.
   */
  private String key;
  private String extrasKey;

  DataOutputHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void handleOutput(OutputEvent event) {
    event.getContext().declareNamespace("y", ViewKeys.NS);
    event.addWriter(this, WritePriority.NORMAL);
  }

  @Override
  public void declareKeys(WriteContext context) {
    key = context.declareKey("edgegraphics", "edge", Object.class);
    // extrasKey stays null when the owner has no extra serializers, and writeData then skips the
    // extras entry.
    extrasKey = "edge".equals("graph") || GraphMLSerializer.getExtraSerializers(owner).isEmpty()
                ? null : context.declareKey("edgegraphics.extras", "edge", Object.class);
  }

  @Override
  public void writeData(WriteContext context, Object item) throws IOException {
    if (!(item instanceof core.reflect.EdgeRef)) return;
    context.writeData(key, item);
    if (extrasKey != null) context.writeData(extrasKey, new ItemExtras(item));
  }
}
