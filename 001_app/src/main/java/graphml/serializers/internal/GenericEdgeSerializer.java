package graphml.serializers.internal;

/**
 * Generic edges, read for their label.
 */
class GenericEdgeSerializer extends EdgeKindSerializer {
  GenericEdgeSerializer() {
    super("GenericEdge");
  }
}
