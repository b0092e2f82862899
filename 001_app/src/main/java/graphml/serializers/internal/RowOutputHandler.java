/*
 * Registers itself as a writer when output starts and declares a graph-scoped "graphview" key.
 * When a graph that is an app.canvas.ViewNode is written, the value its getCurrent returns is
 * written under that key through the context's writeData.
 */
package graphml.serializers.internal;

import G.K.g.WritePriority;
import G.K.g.a.OutputEvent;
import G.K.g.a.OutputHandler;
import G.K.g.a.OutputWriter;
import G.K.g.a.WriteContext;

import java.io.IOException;

/**
 * Writes the view the graph is shown in (world area and zoom) as graph data, for graphs the canvas shows.
 */
class RowOutputHandler implements OutputHandler, OutputWriter {
  private final GraphMLSerializer owner;
  private String key;
  private String extrasKey;

  RowOutputHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void handleOutput(OutputEvent event) {
    // The y prefix must be bound before any view element is written under it.
    event.getContext().declareNamespace("y", ViewKeys.NS);
    event.addWriter(this, WritePriority.NORMAL);
  }

  @Override
  public void declareKeys(WriteContext context) {
    key = context.declareKey("graphview", "graph", Object.class);
    extrasKey = "graph".equals("graph") || GraphMLSerializer.getExtraSerializers(owner).isEmpty()
                ? null : context.declareKey("graphview.extras", "graph", Object.class);
  }

  @Override
  public void writeData(WriteContext context, Object item) throws IOException {
    // Any other item gets no view data.
    if (!(item instanceof app.canvas.ViewNode)) return;
    context.writeData(key, ((app.canvas.ViewNode)item).getCurrent());
    if (extrasKey != null) context.writeData(extrasKey, new ItemExtras(item));
  }
}
