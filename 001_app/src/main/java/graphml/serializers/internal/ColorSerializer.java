package graphml.serializers.internal;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;

import java.awt.Color;

/**
 * Writes a Color as a Color element with its "#RRGGBB[AA]" value.
 */
class ColorSerializer implements ObjectSerializer {
  @Override
  public void serialize(SerializationEvent event) {
    if (!(event.getItem() instanceof Color color)) return;
    event.getWriter().writeStartElement("y:Color");
    event.getWriter().writeAttribute("value", ColorDataHandler.format(color));
    event.getWriter().writeEndElement();
    event.setHandled(true);
  }
}
