package graphml.serializers.internal;

/**
 * Generic nodes, read as plain boxes.
 */
class GenericNodeSerializer extends NodeKindSerializer {
  GenericNodeSerializer() {
    super("GenericNode");
  }
}
