package graphml.serializers.internal;

/**
 * Straight edges, the only kind this view model draws.
 */
class PolyLineEdgeSerializer extends EdgeKindSerializer {
  PolyLineEdgeSerializer() {
    super("PolyLineEdge");
  }

  @Override
  public boolean canWrite(G.view.ViewNode graph, Object item) {
    return item instanceof core.reflect.EdgeRef;
  }
}
