package graphml.serializers.internal;

/**
 * Generic group nodes, read as plain boxes.
 */
class GenericGroupNodeSerializer extends NodeKindSerializer {
  GenericGroupNodeSerializer() {
    super("GenericGroupNode");
  }
}
