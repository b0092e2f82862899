/*
 * Writes a Rectangle2D item as a y:Geometry element with its x, y, width and height, and reads
 * such an element back into a Rectangle2D.Double. Attribute parsing goes through
 * GraphViewSerializer.number, so a missing or bad value ends the read with a
 * GraphMLParseException.
 */
package G.view;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;
import G.K.g.a.XmlWriter;
import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * Writes a node's box (a Rectangle2D) as a Geometry element and reads it back.
 */
public class NodeViewSerializer implements ObjectSerializer, ObjectDeserializer {
  @Override
  public void serialize(SerializationEvent event) {
    // Any other item is left unhandled, so another serializer can still take it.
    if (!(event.getItem() instanceof Rectangle2D box)) return;
    XmlWriter writer = event.getWriter();
    writer.writeStartElement("y:Geometry");
    writer.writeAttribute("x", Double.toString(box.getX()));
    writer.writeAttribute("y", Double.toString(box.getY()));
    writer.writeAttribute("width", Double.toString(box.getWidth()));
    writer.writeAttribute("height", Double.toString(box.getHeight()));
    writer.writeEndElement();
    event.setHandled(true);
  }

  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    // The element is matched by local name only, so any prefix is accepted.
    if (!(event.getNode() instanceof Element e) || !"Geometry".equals(e.getLocalName())) return;
    event.setResult(new Rectangle2D.Double(GraphViewSerializer.number(e, "x"), GraphViewSerializer.number(e, "y"),
                                           GraphViewSerializer.number(e, "width"), GraphViewSerializer.number(e, "height")));
  }
}
