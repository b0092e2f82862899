/*
 * Writes and reads a node realizer element named after the kind given at construction. The element
 * holds the node's bounds, a Fill element wrapping its colour, and its label. This base canWrite
 * answers false, so only subclasses that override it get written, while read serves every kind and
 * gathers the child values into a Realization.
 */
package graphml.serializers.internal;

import G.K.g.a.WriteContext;
import G.K.g.input.DeserializationContext;
import G.K.g.input.DomUtil;
import G.K.g.input.GraphMLParseException;
import G.view.NodeLabel;
import G.view.ViewNode;
import core.reflect.HierarchyNode;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A node realizer element: Geometry, Fill (with its Color) and the label. Kinds this view model has
 * no nodes of are read onto plain boxes and never written.
 */
abstract class NodeKindSerializer implements RealizerSerializer {
  private final String name;

  NodeKindSerializer(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean canWrite(ViewNode graph, Object item) {
    return false;
  }

  @Override
  public void write(WriteContext context, ViewNode graph, Object item) throws IOException {
    HierarchyNode node = (HierarchyNode)item;
    context.getWriter().writeStartElement("y:" + name);
    context.serialize(graph.getBounds(node));
    context.getWriter().writeStartElement("y:Fill");
    context.serialize(graph.getFill(node));
    context.getWriter().writeEndElement();
    String label = graph.getLabel(node);
    if (label != null) context.serialize(new NodeLabel(label));
    context.getWriter().writeEndElement();
  }

  @Override
  public Realization read(DeserializationContext context, Element element) throws GraphMLParseException {
    Rectangle2D bounds = null;
    Color fill = null;
    NodeLabel label = null;
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof Element c)) continue;
      // A Fill element wraps its colour, so its content node is deserialized instead of the
      // element itself; a Fill with no content gives null and is skipped.
      Node valueNode = "Fill".equals(c.getLocalName()) ? DomUtil.getContentNode(c) : c;
      Object value = valueNode == null ? null : context.deserialize(context, valueNode, Object.class);
      // Values are sorted by type, so child order does not matter, and any value that is missing
      // leaves its Realization field null.
      if (value instanceof Rectangle2D r) bounds = r;
      else if (value instanceof Color col) fill = col;
      else if (value instanceof NodeLabel l) label = l;
    }
    return new Realization(bounds, fill, label);
  }
}
