/*
 * Writes a BasicStroke's four settings as attributes of an empty Stroke element, in the form
 * StrokeDeserializer parses back.
 */
package graphml.serializers.internal;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;

import java.awt.BasicStroke;

/**
 * Writes a BasicStroke as a Stroke element with its width, cap, join and miter limit.
 */
class StrokeSerializer implements ObjectSerializer {
  @Override
  public void serialize(SerializationEvent event) {
    if (!(event.getItem() instanceof BasicStroke stroke)) return;
    event.getWriter().writeStartElement("y:Stroke");
    event.getWriter().writeAttribute("width", Float.toString(stroke.getLineWidth()));
    // Cap and join are written as the BasicStroke int constants, so CAP_ROUND becomes "1". Widths
    // use Float.toString, so 2f becomes "2.0".
    event.getWriter().writeAttribute("cap", Integer.toString(stroke.getEndCap()));
    event.getWriter().writeAttribute("join", Integer.toString(stroke.getLineJoin()));
    event.getWriter().writeAttribute("miterlimit", Float.toString(stroke.getMiterLimit()));
    event.getWriter().writeEndElement();
    event.setHandled(true);
  }
}
