/*
 * Rebuilds Insets from the top, left, bottom and right attributes that InsetsSerializer writes.
 * The Insets constructor takes them in that order, so top 1, left 2, bottom 3 and right 4 give
 * Insets(1,2,3,4).
 */
package graphml.serializers.internal;

import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import java.awt.Insets;

import org.w3c.dom.Element;

/**
 * Reads an Insets element back into Insets.
 */
class InsetsDeserializer implements ObjectDeserializer {
  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element e) || !"Insets".equals(e.getLocalName())) return;
    try {
      event.setResult(new Insets(Integer.parseInt(e.getAttribute("top")), Integer.parseInt(e.getAttribute("left")),
                                 Integer.parseInt(e.getAttribute("bottom")), Integer.parseInt(e.getAttribute("right"))));
    }
    catch (NumberFormatException ex) {
      // Any side that is not an integer turns into a GraphMLParseException.
      throw new GraphMLParseException("bad insets: " + ex.getMessage());
    }
  }
}
