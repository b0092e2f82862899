package graphml.serializers.internal;

/**
 * Group nodes: nodes that others lie in (see HierarchyModel).
 */
class GroupNodeSerializer extends NodeKindSerializer {
  GroupNodeSerializer() {
    super("GroupNode");
  }

  @Override
  public boolean canWrite(G.view.ViewNode graph, Object item) {
    return item instanceof core.reflect.HierarchyNode node && ShapeNodeSerializer.isGroup(graph, node);
  }
}
