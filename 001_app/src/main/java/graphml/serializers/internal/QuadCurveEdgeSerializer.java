package graphml.serializers.internal;

/**
 * Quad-curve edges, read for their label.
 */
class QuadCurveEdgeSerializer extends EdgeKindSerializer {
  QuadCurveEdgeSerializer() {
    super("QuadCurveEdge");
  }
}
