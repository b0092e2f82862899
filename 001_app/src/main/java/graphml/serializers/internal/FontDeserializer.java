/*
 * Rebuilds a Font from the family, style and size attributes that FontSerializer writes. The style
 * is the integer style mask, for example 3 for bold and italic.
 */
package graphml.serializers.internal;

import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import java.awt.Font;

import org.w3c.dom.Element;

/**
 * Reads a Font element back into a Font.
 */
class FontDeserializer implements ObjectDeserializer {
  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element e) || !"Font".equals(e.getLocalName())) return;
    try {
      event.setResult(new Font(e.getAttribute("family"), Integer.parseInt(e.getAttribute("style")), Integer.parseInt(e.getAttribute("size"))));
    }
    catch (NumberFormatException ex) {
      // A non-numeric style or size becomes a GraphMLParseException carrying the number error's
      // message.
      throw new GraphMLParseException("bad font: " + ex.getMessage());
    }
  }
}
