package G.K.g.input;

import org.w3c.dom.Element;

/**
 * Creates the nodes and edges a GraphML read finds. groupNode is the node whose nested graph holds
 * the element, or null at top level.
 */
public interface ElementFactory {
  Object createNode(ReadContext context, Element element, Object groupNode);

  Object createEdge(ReadContext context, Element element, Object source, Object target);
}
