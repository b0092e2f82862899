/*
 * Writes every node that is not a group as a ShapeNode.
 */
package graphml.serializers.internal;

/**
 * Plain nodes: boxes with a fill and a label.
 */
class ShapeNodeSerializer extends NodeKindSerializer {
  ShapeNodeSerializer() {
    super("ShapeNode");
  }

  @Override
  public boolean canWrite(G.view.ViewNode graph, Object item) {
    return item instanceof core.reflect.HierarchyNode node && !isGroup(graph, node);
  }

  static boolean isGroup(G.view.ViewNode graph, core.reflect.HierarchyNode node) {
    // When the graph has no hierarchy model, no node counts as a group, so every node is written
    // as a ShapeNode.
    G.view.hierarchy.HierarchyModel model = G.view.hierarchy.HierarchyModel.forGraph(graph);
    return model != null && model.isGroup(node);
  }
}
