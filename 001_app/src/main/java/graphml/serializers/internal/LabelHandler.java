package graphml.serializers.internal;

import G.view.ViewNode;

/**
 * Sets a label read for a node or edge of a view graph.
 */
class LabelHandler implements G.K.g.G.G3 {
  private final GraphMLSerializer owner;

  LabelHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void setLabel(Object graph, Object item, String label) {
    if (graph instanceof ViewNode view) {
      view.setLabel(item, label);
    }
  }
}
