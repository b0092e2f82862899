/*
 * Adds itself as a writer when output starts and declares the node keys before data is written.
 * For each node it then writes the realizer data and, when extra serializers exist, an ItemExtras
 * wrapper that the extras serializer expands.
 */
package graphml.serializers.internal;

import G.K.g.WritePriority;
import G.K.g.a.OutputEvent;
import G.K.g.a.OutputHandler;
import G.K.g.a.OutputWriter;
import G.K.g.a.WriteContext;

import java.io.IOException;

/**
 * Writes the view of each node of a view graph (its realizer) and, when extra serializers are added, the node's extra content.
 */
class NodeOutputHandler implements OutputHandler, OutputWriter {
  private final GraphMLSerializer owner;
  private String key;
  private String extrasKey;

  NodeOutputHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void handleOutput(OutputEvent event) {
    event.getContext().declareNamespace("y", ViewKeys.NS);
    event.addWriter(this, WritePriority.NORMAL);
  }

  @Override
  public void declareKeys(WriteContext context) {
    key = context.declareKey("nodegraphics", "node", Object.class);
    // The extras key is declared only when the owner has extra serializers; otherwise it stays
    // null and writeData writes no extras.
    extrasKey = "node".equals("graph") || GraphMLSerializer.getExtraSerializers(owner).isEmpty()
                ? null : context.declareKey("nodegraphics.extras", "node", Object.class);
  }

  @Override
  public void writeData(WriteContext context, Object item) throws IOException {
    if (!(item instanceof core.reflect.HierarchyNode)) return;
    context.writeData(key, item);
    if (extrasKey != null) context.writeData(extrasKey, new ItemExtras(item));
  }
}
