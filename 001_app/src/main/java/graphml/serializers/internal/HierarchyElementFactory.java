package graphml.serializers.internal;

import G.K.g.G.Gi;
import G.K.g.input.ReadContext;

import org.w3c.dom.Element;

/**
 * Creates the nodes and edges of a view graph with a hierarchy model: a node of a nested graph is
 * placed in the group node that holds that graph.
 */
class HierarchyElementFactory extends ViewElementFactory {
  @Override
  public Object createNode(ReadContext context, Element element, Object groupNode) {
    Object node = super.createNode(context, element, groupNode);
    Gi groups = (Gi)context.lookup(Gi.class);
    if (groupNode != null && groups != null) {
      groups.setParent(context.getGraph(), node, groupNode);
    }
    return node;
  }
}
