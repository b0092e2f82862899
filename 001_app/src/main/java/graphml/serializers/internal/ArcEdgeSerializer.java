package graphml.serializers.internal;

/**
 * Arc edges, read for their label.
 */
class ArcEdgeSerializer extends EdgeKindSerializer {
  ArcEdgeSerializer() {
    super("ArcEdge");
  }
}
