package graphml.serializers.internal;

import G.view.hierarchy.HierarchyModel;
import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;

/**
 * Records in the graph's hierarchy model that a node read inside a nested graph lies in that
 * graph's group node.
 */
class GroupHandler implements G.K.g.G.Gi {
  private final GraphMLSerializer owner;

  GroupHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void setParent(Object graph, Object node, Object groupNode) {
    HierarchyModel.create((HierarchyGroup)graph).setParent((HierarchyNode)node, (HierarchyNode)groupNode);
  }
}
