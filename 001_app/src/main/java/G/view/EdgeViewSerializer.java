/*
 * Writes a Line2D item as a y:Path element with its endpoints in the attributes sx, sy, tx and ty,
 * and turns such an element back into a Line2D.Double. Attribute parsing goes through
 * GraphViewSerializer.number, so a bad value ends the read with a GraphMLParseException.
 */
package G.view;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;
import G.K.g.a.XmlWriter;
import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import java.awt.geom.Line2D;

import org.w3c.dom.Element;

/**
 * Writes an edge's straight path (a Line2D from source centre to target centre) as a Path element
 * and reads it back.
 */
public class EdgeViewSerializer implements ObjectSerializer, ObjectDeserializer {
  @Override
  public void serialize(SerializationEvent event) {
    // Any other item is left unhandled, so another serializer can still take it.
    if (!(event.getItem() instanceof Line2D path)) return;
    XmlWriter writer = event.getWriter();
    writer.writeStartElement("y:Path");
    writer.writeAttribute("sx", Double.toString(path.getX1()));
    writer.writeAttribute("sy", Double.toString(path.getY1()));
    writer.writeAttribute("tx", Double.toString(path.getX2()));
    writer.writeAttribute("ty", Double.toString(path.getY2()));
    writer.writeEndElement();
    event.setHandled(true);
  }

  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    // The element is matched by local name only, so the prefix it was written with does not
    // matter.
    if (!(event.getNode() instanceof Element e) || !"Path".equals(e.getLocalName())) return;
    event.setResult(new Line2D.Double(GraphViewSerializer.number(e, "sx"), GraphViewSerializer.number(e, "sy"),
                                      GraphViewSerializer.number(e, "tx"), GraphViewSerializer.number(e, "ty")));
  }
}
