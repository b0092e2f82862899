package graphml.serializers.internal;

import G.graph.HierarchyGroup;
import G.view.hierarchy.HierarchyModel;
import core.reflect.HierarchyNode;

/**
 * Tells a GraphML write which group node each node lies in, from the graph's hierarchy model.
 */
class HierarchyRealizerHandler implements G.K.g.a.p {
  private final HierarchyModel model;
  private final HierarchyGroup graph;

  HierarchyRealizerHandler(HierarchyModel model, HierarchyGroup graph) {
    this.model = model;
    this.graph = graph;
  }

  @Override
  public Object getParent(Object node) {
    return node instanceof HierarchyNode n && n.getGraph() == graph ? model.getParent(n) : null;
  }
}
