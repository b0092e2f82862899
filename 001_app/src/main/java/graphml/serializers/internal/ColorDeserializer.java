/*
 * Turns a Color element into a java.awt.Color; events for any other node are left without a
 * result.
 */
package graphml.serializers.internal;

import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Reads a Color element back into a Color.
 */
class ColorDeserializer implements ObjectDeserializer {
  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element e) || !"Color".equals(e.getLocalName())) return;
    Color color = ColorDataHandler.parse(e.getAttribute("value"));
    // A missing value attribute reads as an empty string, which also fails the pattern.
    if (color == null) throw new GraphMLParseException("bad colour: " + e.getAttribute("value"));
    event.setResult(color);
  }
}
