/*
 * Turns a Label element into a NodeLabel. The Text child gives the text, and every other child
 * element goes to the read's deserialization context, which keeps the results that are a Font or a
 * Color.
 */
package graphml.serializers.internal;

import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;
import G.view.NodeLabel;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a Label element back into a NodeLabel.
 */
class LabelDeserializer implements ObjectDeserializer {
  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element e) || !"Label".equals(e.getLocalName())) return;
    String text = "";
    Font font = null;
    Color color = null;
    for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof Element c)) continue;
      if ("Text".equals(c.getLocalName())) {
        text = c.getTextContent();
        continue;
      }
      // When several children yield a Font or Color, the last one wins. Other values are dropped,
      // and with no Text child the text stays empty.
      Object value = event.getContext().deserialize(event.getContext(), c, Object.class);
      if (value instanceof Font f) font = f;
      else if (value instanceof Color col) color = col;
    }
    event.setResult(new NodeLabel(text, font, color));
  }
}
