package graphml.serializers.internal;

import G.K.g.G.gl;
import G.K.g.input.ElementFactory;
import G.K.g.input.ReadContext;

import org.w3c.dom.Element;

/**
 * Creates the nodes and edges of a view graph; nodes of nested graphs join the graph flat.
 */
class ViewElementFactory implements ElementFactory {
  @Override
  public Object createNode(ReadContext context, Element element, Object groupNode) {
    return context.getGraph().createNode();
  }

  @Override
  public Object createEdge(ReadContext context, Element element, Object source, Object target) {
    gl edges = (gl)context.lookup(gl.class);
    return edges != null ? edges.createEdge(context.getGraph(), source, target)
                         : context.getGraph().createEdge((core.reflect.HierarchyNode)source, (core.reflect.HierarchyNode)target);
  }
}
