package graphml.serializers.internal;

/**
 * Spline edges, read for their label.
 */
class SplineEdgeSerializer extends EdgeKindSerializer {
  SplineEdgeSerializer() {
    super("SplineEdge");
  }
}
