/*
 * Writes an ImageIcon as a y:Icon element and hands its image to the context, so whichever
 * serializer handles Image writes the inner content.
 */
package graphml.serializers.internal;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;

import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * Writes an ImageIcon as an Icon element holding its image.
 */
class IconSerializer implements ObjectSerializer {
  @Override
  public void serialize(SerializationEvent event) throws IOException {
    // An icon without an image is left unhandled for other serializers.
    if (!(event.getItem() instanceof ImageIcon icon) || icon.getImage() == null) return;
    event.getWriter().writeStartElement("y:Icon");
    event.getContext().serialize(icon.getImage());
    event.getWriter().writeEndElement();
    event.setHandled(true);
  }
}
