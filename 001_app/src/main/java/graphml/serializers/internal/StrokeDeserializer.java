/*
 * Rebuilds a BasicStroke from the width, cap, join and miterlimit attributes that StrokeSerializer
 * writes.
 */
package graphml.serializers.internal;

import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import java.awt.BasicStroke;

import org.w3c.dom.Element;

/**
 * Reads a Stroke element back into a BasicStroke.
 */
class StrokeDeserializer implements ObjectDeserializer {
  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element e) || !"Stroke".equals(e.getLocalName())) return;
    try {
      // A missing attribute reads as empty text and fails to parse. That failure, like a negative
      // width or an unknown cap, throws IllegalArgumentException and is reported as
      // GraphMLParseException.
      event.setResult(new BasicStroke(Float.parseFloat(e.getAttribute("width")), Integer.parseInt(e.getAttribute("cap")),
                                      Integer.parseInt(e.getAttribute("join")), Float.parseFloat(e.getAttribute("miterlimit"))));
    }
    catch (IllegalArgumentException ex) {
      throw new GraphMLParseException("bad stroke: " + ex.getMessage());
    }
  }
}
