package graphml.serializers.internal;

/**
 * Table nodes, read as plain boxes.
 */
class TableNodeSerializer extends NodeKindSerializer {
  TableNodeSerializer() {
    super("TableNode");
  }
}
