/*
 * Writes a Realizer as a y:GraphView element holding its world rectangle and zoom, and reads such
 * an element back as a new Realizer. Reading needs the read context's graph to be an
 * app.canvas.ViewNode, since the view is built on that graph. The number helper is also used by
 * the node and edge serializers.
 */
package G.view;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;
import G.K.g.a.XmlWriter;
import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;
import app.canvas.Realizer;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * Writes a view of a graph (app.canvas.Realizer) as a GraphView element with its world area and
 * zoom, and reads it back as a view of the graph being read.
 */
public class GraphViewSerializer implements ObjectSerializer, ObjectDeserializer {
  @Override
  public void serialize(SerializationEvent event) {
    // Any other item is left unhandled, so another serializer can still take it.
    if (!(event.getItem() instanceof Realizer view)) return;
    Rectangle2D.Double world = view.getWorldRect();
    XmlWriter writer = event.getWriter();
    writer.writeStartElement("y:GraphView");
    writer.writeAttribute("x", Double.toString(world.x));
    writer.writeAttribute("y", Double.toString(world.y));
    writer.writeAttribute("width", Double.toString(world.width));
    writer.writeAttribute("height", Double.toString(world.height));
    writer.writeAttribute("zoom", Double.toString(view.getZoom()));
    writer.writeEndElement();
    event.setHandled(true);
  }

  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element e) || !"GraphView".equals(e.getLocalName())) return;
    // When there is no ReadContext or its graph is not a ViewNode, no result is set and the
    // element is left to other deserializers.
    if (!(event.getContext() instanceof G.K.g.input.ReadContext context)
        || !(context.getGraph() instanceof app.canvas.ViewNode graph)) return;
    Realizer view = new Realizer(graph);
    view.setWorldRect(number(e, "x"), number(e, "y"), number(e, "width"), number(e, "height"));
    view.setZoom(number(e, "zoom"));
    event.setResult(view);
  }

  /**
   * A missing attribute reads as an empty string in DOM, which fails to parse, so it is reported
   * the same way as a bad number. For example, width="abc" gives the message "bad width of
   * y:GraphView: abc".
   */
  static double number(Element e, String attribute) throws GraphMLParseException {
    try {
      return Double.parseDouble(e.getAttribute(attribute));
    }
    catch (NumberFormatException ex) {
      throw new GraphMLParseException("bad " + attribute + " of " + e.getTagName() + ": " + e.getAttribute(attribute));
    }
  }
}
