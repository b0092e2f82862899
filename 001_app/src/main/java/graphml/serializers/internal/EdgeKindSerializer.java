/*
 * Base for edge realizer kinds, each identified by its element name. write emits a y: element of
 * that name holding a straight line between the centres of the source and target bounds, plus the
 * label when there is one. read scans the child elements, deserializes each through the context
 * and keeps a NodeLabel. It returns a Realization with only that label set.
 */
package graphml.serializers.internal;

import G.K.g.a.WriteContext;
import G.K.g.input.DeserializationContext;
import G.K.g.input.GraphMLParseException;
import G.view.NodeLabel;
import G.view.ViewNode;
import core.reflect.EdgeRef;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An edge realizer element: the straight path between the node centres and the label. Kinds this
 * view model has no edges of are read for their label and never written.
 */
abstract class EdgeKindSerializer implements RealizerSerializer {
  private final String name;

  EdgeKindSerializer(String name) {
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
    EdgeRef edge = (EdgeRef)item;
    context.getWriter().writeStartElement("y:" + name);
    Rectangle2D from = graph.getBounds(edge.source());
    Rectangle2D to = graph.getBounds(edge.target());
    // Centres come from each node's bounds. A source at (0,0,20,10) and a target at (100,0,20,10)
    // give a line from (10,5) to (110,5).
    context.serialize(new Line2D.Double(from.getCenterX(), from.getCenterY(), to.getCenterX(), to.getCenterY()));
    String label = graph.getLabel(edge);
    if (label != null) context.serialize(new NodeLabel(label));
    context.getWriter().writeEndElement();
  }

  @Override
  public Realization read(DeserializationContext context, Element element) throws GraphMLParseException {
    NodeLabel label = null;
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Children that deserialize to anything other than a NodeLabel are skipped; when there are
      // several labels, the last one wins.
      if (child instanceof Element c && context.deserialize(context, c, Object.class) instanceof NodeLabel l) label = l;
    }
    return new Realization(null, null, label);
  }
}
