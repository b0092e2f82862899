package graphml.serializers.internal;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;

import java.awt.Font;

/**
 * Writes a Font as a Font element with its family, style bits and size.
 */
class FontSerializer implements ObjectSerializer {
  @Override
  public void serialize(SerializationEvent event) {
    if (!(event.getItem() instanceof Font font)) return;
    event.getWriter().writeStartElement("y:Font");
    event.getWriter().writeAttribute("family", font.getFamily());
    event.getWriter().writeAttribute("style", Integer.toString(font.getStyle()));
    event.getWriter().writeAttribute("size", Integer.toString(font.getSize()));
    event.getWriter().writeEndElement();
    event.setHandled(true);
  }
}
