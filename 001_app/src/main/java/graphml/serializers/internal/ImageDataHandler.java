/*
 * Turns the Base64 text of a GraphML text node into an image: the decoded bytes go through
 * ImageIO, and unless the JVM is headless the result is redrawn into an image made by the default
 * screen configuration. One shared instance is reached through getInstance, and it keeps the
 * screen configuration between calls, so every caller shares that cache. A read error either
 * becomes a GraphMLParseException or, when IGNORE_RESOURCE_ERRORS is true in the context, a logged
 * warning and a null result.
 */
package graphml.serializers.internal;

import G.util.Log;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Node;

final class ImageDataHandler implements G.K.g.input.ObjectDeserializer {
  private static final ImageDataHandler instance = new ImageDataHandler();
  /**
   * Read and written only in toCompatibleImage; the environment is kept so a change of environment
   * can be detected there.
   */
  private GraphicsEnvironment screenEnvironment;
  private GraphicsConfiguration graphicsConfiguration;

  private ImageDataHandler() {
  }

  public static ImageDataHandler getInstance() {
    return instance;
  }

  /**
   * A null node gives null. An IOException is thrown on as a parse exception with the cause kept,
   * unless the ignore flag holds. If building the screen copy fails, the image from ImageIO is
   * returned instead.
   */
  protected Object readImage(Node node, G.K.g.input.DeserializationContext context) throws G.K.g.input.GraphMLParseException {
    Object image = null;
    if(node == null) {
      return null;
    } else {
      String text = node.getNodeValue();
      byte[] bytes = G.K.g.Base64Codec.decode(text);
      ByteArrayInputStream in = null;

      try {
        in = new ByteArrayInputStream(bytes);
        BufferedImage decoded = ImageIO.read(in);
        if(GraphicsEnvironment.isHeadless()) {
          image = decoded;
        } else {
          try {
            image = this.toCompatibleImage(decoded.getWidth(null), decoded.getHeight(null), decoded);
          } catch (Exception e) {
            Log.warn("Creating optimized image failed, returning raw image IO image: " + e.getMessage());
            image = decoded;
          }
        }
      } catch (IOException e) {
        String message = "Cannot load image from embedded location: " + e.getMessage();
        if(PropertyUtil.isTrue(context, "y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS")) {
          Log.warn(message + ", ignoring");
        } else {
          throw new G.K.g.input.GraphMLParseException(message, e);
        }
      } finally {
        if(in != null) {
          try {
            in.close();
          } catch (IOException ignored) {
            ;
          }
        }

      }

      return image;
    }
  }

  /**
   * Width and height come from the source image in readImage.
   */
  protected Image toCompatibleImage(int width, int height, BufferedImage source) {
    GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    // The configuration is cached and only looked up again when the environment changes.
    if(this.screenEnvironment != environment || this.graphicsConfiguration == null) {
      this.screenEnvironment = environment;
      this.graphicsConfiguration = this.screenEnvironment.getDefaultScreenDevice().getDefaultConfiguration();
    }
    

    // The source color model's transparency picks an opaque, bitmask or translucent target, so
    // alpha in the source is not lost.
    BufferedImage copy = this.graphicsConfiguration.createCompatibleImage(width, height, source.getColorModel().getTransparency());
    Graphics2D graphics = (Graphics2D)copy.getGraphics();

    try {
      // An alpha of 0 gives a fully transparent background, so areas the source leaves transparent
      // stay transparent in the copy.
      graphics.setBackground(new Color(255, 255, 255, 0));
      graphics.clearRect(0, 0, width, height);
      graphics.drawImage(source, 0, 0, null);
    } finally {
      // Disposing in finally releases the graphics context even if drawing throws.
      graphics.dispose();
    }

    return copy;
  }

  public void deserialize(G.K.g.input.DeserializationEvent event) throws G.K.g.input.GraphMLParseException {
    Node node = event.getNode();
    // Only text nodes are decoded; other nodes leave the event without a result.
    if(node.getNodeType() == Node.TEXT_NODE) {
      event.setResult(this.readImage(node, event.getContext()));
    }

  }
}
