/*
 * Encodes a painted graph image with one ImageWriter kept for the encoder's lifetime. The static
 * write routine is shared with JpgEncoder and resets that writer after every image so it can take
 * the next one. The transparency switch feeds hasAlpha, which picks the image type GraphEncoder
 * paints into.
 */
package graph.encode;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes the image with an ImageIO writer, keeping transparency when asked to.
 */
public class ImageIoEncoder extends GraphEncoder {
  private final ImageWriter writer;
  private boolean transparentBackground;

  public ImageIoEncoder(ImageWriter writer) {
    this.writer = writer;
  }

  public boolean isTransparentBackground() {
    return transparentBackground;
  }

  public void setTransparentBackground(boolean transparentBackground) {
    this.transparentBackground = transparentBackground;
  }

  @Override
  protected boolean hasAlpha() {
    // True gives an ARGB image and skips the white fill.
    return transparentBackground;
  }

  @Override
  protected void encode(BufferedImage image, OutputStream out) throws IOException {
    write(writer, image, out, null);
  }

  static void write(ImageWriter writer, BufferedImage image, OutputStream out, javax.imageio.ImageWriteParam param) throws IOException {
    ImageOutputStream stream = ImageIO.createImageOutputStream(out);
    try {
      writer.setOutput(stream);
      writer.write(null, new IIOImage(image, null, null), param);
    }
    finally {
      writer.reset();
      // The nested finally closes the stream even when flushing its buffered bytes to out fails.
      try {
        stream.flush();
      }
      finally {
        stream.close();
      }
    }
  }
}
