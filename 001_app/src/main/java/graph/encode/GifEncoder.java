package graph.encode;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Encodes the image as GIF; areas no layer painted stay transparent.
 */
public class GifEncoder extends GraphEncoder {
  @Override
  protected boolean hasAlpha() {
    return true;
  }

  @Override
  protected void encode(BufferedImage image, OutputStream out) throws IOException {
    if (!ImageIO.write(image, "gif", out)) throw new IOException("no GIF writer");
  }
}
