/*
 * Writes Insets as an empty y:Insets element with one integer attribute per side, using the names
 * InsetsDeserializer reads back. Insets(1,2,3,4) gives top 1, left 2, bottom 3 and right 4.
 */
package graphml.serializers.internal;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;

import java.awt.Insets;

/**
 * Writes Insets as an Insets element with its four sides.
 */
class InsetsSerializer implements ObjectSerializer {
  @Override
  public void serialize(SerializationEvent event) {
    if (!(event.getItem() instanceof Insets insets)) return;
    event.getWriter().writeStartElement("y:Insets");
    event.getWriter().writeAttribute("top", Integer.toString(insets.top));
    event.getWriter().writeAttribute("left", Integer.toString(insets.left));
    event.getWriter().writeAttribute("bottom", Integer.toString(insets.bottom));
    event.getWriter().writeAttribute("right", Integer.toString(insets.right));
    event.getWriter().writeEndElement();
    event.setHandled(true);
  }
}
