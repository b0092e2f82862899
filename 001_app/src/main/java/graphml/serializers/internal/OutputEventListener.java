package graphml.serializers.internal;

import G.K.g.a.WriteContext;
import G.K.g.a.WriteListener;

/**
 * Flushes the written XML once the graph element is complete, so it reaches the stream before
 * the document's end is written.
 */
class OutputEventListener implements WriteListener {
  private final GraphMLSerializer owner;

  OutputEventListener(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void written(WriteContext context, Object item) {
    if (item == context.getGraph()) {
      context.getWriter().flush();
    }
  }
}
