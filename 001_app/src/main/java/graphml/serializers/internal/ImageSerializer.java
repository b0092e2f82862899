package graphml.serializers.internal;

import G.K.g.G.Y;
import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;

import java.awt.Image;
import java.io.IOException;

/**
 * Writes an Image: as a reference to a shared resource when the write keeps those (the resource
 * is written once at the document's end), else inline as a Base64 PNG.
 */
class ImageSerializer implements ObjectSerializer {
  @Override
  public void serialize(SerializationEvent event) throws IOException {
    if (!(event.getItem() instanceof Image image)) return;
    Y resources = (Y)event.getContext().lookup(Y.class);
    if (resources != null) {
      event.getWriter().writeStartElement("y:ImageRef");
      event.getWriter().writeAttribute("ref", resources.register(image));
      event.getWriter().writeEndElement();
    }
    else {
      event.getWriter().writeStartElement("y:Image");
      event.getWriter().writeText(SharedResourceWriter.encodePng(image));
      event.getWriter().writeEndElement();
    }
    event.setHandled(true);
  }
}
