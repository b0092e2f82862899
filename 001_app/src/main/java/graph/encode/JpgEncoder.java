/*
 * Encodes the painted image as JPEG with the first writer ImageIO offers, at the quality
 * JpgSettings keeps in 0..1. A fresh writer is taken for each image and disposed afterwards.
 */
package graph.encode;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

/**
 * Encodes the image as JPEG at the set quality.
 */
public class JpgEncoder extends GraphEncoder {
  private final JpgSettings settings = new JpgSettings();

  public void setQuality(float quality) {
    settings.setQuality(quality);
  }

  public float getQuality() {
    return settings.getQuality();
  }

  @Override
  protected void encode(BufferedImage image, OutputStream out) throws IOException {
    Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
    // With no JPEG writer installed, the write fails with an IOException.
    if (!writers.hasNext()) throw new IOException("no JPEG writer");
    ImageWriter writer = writers.next();
    try {
      ImageWriteParam param = writer.getDefaultWriteParam();
      // setCompressionQuality throws IllegalStateException unless the compression mode is
      // explicit.
      param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
      param.setCompressionQuality(settings.getQuality());
      ImageIoEncoder.write(writer, image, out, param);
    }
    finally {
      writer.dispose();
    }
  }
}
