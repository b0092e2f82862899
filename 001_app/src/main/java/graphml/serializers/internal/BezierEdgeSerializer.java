package graphml.serializers.internal;

/**
 * Bezier edges, read for their label.
 */
class BezierEdgeSerializer extends EdgeKindSerializer {
  BezierEdgeSerializer() {
    super("BezierEdge");
  }
}
