package graphml.serializers.internal;

/**
 * Bevel nodes, read as plain boxes.
 */
class BevelNodeSerializer extends NodeKindSerializer {
  BevelNodeSerializer() {
    super("BevelNode");
  }
}
