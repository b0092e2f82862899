/*
 * Declares a document-level "resources" key and writes nothing per item. At the document's end it
 * takes every resource from the registry in the write context and writes the images among them as
 * Base64 PNG Resource elements under one data element.
 */
package graphml.serializers.internal;

import G.K.g.Base64Codec;
import G.K.g.a.OutputWriter;
import G.K.g.a.WriteContext;
import G.K.g.a.XmlWriter;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Writes the shared resources registered during a write once, at the document's end, as a
 * Resources element of Base64 PNG images under a "resources" key.
 */
class SharedResourceWriter implements OutputWriter {
  private String key;

  SharedResourceWriter(Object unused) {
  }

  @Override
  public void declareKeys(WriteContext context) {
    key = context.declareKey("resources", "graphml", Object.class);
  }

  @Override
  public void writeData(WriteContext context, Object item) {
  }

  @Override
  public void writeDocumentEnd(WriteContext context) throws IOException {
    G.K.g.G.Y registry = (G.K.g.G.Y)context.lookup(G.K.g.G.Y.class);
    Map<String, Object> resources = registry.getResources();
    // When no resources are registered, no data element is written at all.
    if (resources.isEmpty()) return;
    XmlWriter writer = context.getWriter();
    writer.writeStartElement("data");
    writer.writeAttribute("key", key);
    writer.writeStartElement("y:Resources");
    for (Map.Entry<String, Object> resource : resources.entrySet()) {
      // Resources that are not images are skipped but keep their ids, so the written ids can have
      // gaps, such as 1 and 3.
      if (!(resource.getValue() instanceof Image image)) continue;
      writer.writeStartElement("y:Resource");
      writer.writeAttribute("id", resource.getKey());
      writer.writeAttribute("type", "image/png");
      writer.writeText(encodePng(image));
      writer.writeEndElement();
    }
    writer.writeEndElement();
    writer.writeEndElement();
  }

  static String encodePng(Image image) throws IOException {
    BufferedImage buffered;
    if (image instanceof BufferedImage b) {
      buffered = b;
    }
    else {
      // An image that is not yet loaded reports -1 for its width or height, and Math.max keeps the
      // buffer at least 1 by 1 pixel. The image is drawn into the buffer to get pixels ImageIO can
      // encode.
      buffered = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = buffered.createGraphics();
      g.drawImage(image, 0, 0, null);
      g.dispose();
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ImageIO.write(buffered, "png", bytes);
    return Base64Codec.encode(bytes.toByteArray());
  }
}
