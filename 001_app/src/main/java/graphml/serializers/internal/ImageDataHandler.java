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

/**
 * Singleton that decodes Base64 text nodes into images.
 */
final class ImageDataHandler implements G.K.g.input.ObjectDeserializer {
  private static final ImageDataHandler instance = new ImageDataHandler();
  private GraphicsEnvironment screenEnvironment;
  private GraphicsConfiguration graphicsConfiguration;

  private ImageDataHandler() {
  }

  public static ImageDataHandler getInstance() {
    return instance;
  }

  protected Object readImage(Node var1, G.K.g.input.DeserializationContext var2) throws G.K.g.input.GraphMLParseException {
    Object var4 = null;
    if(var1 == null) {
      return null;
    } else {
      String var5 = var1.getNodeValue();
      byte[] var6 = G.K.g.Base64Codec.decode(var5);
      ByteArrayInputStream var3 = null;

      try {
        var3 = new ByteArrayInputStream(var6);
        BufferedImage var7 = ImageIO.read(var3);
        // Headless environments have no screen configuration, so the decoded image is returned as
        // read.
        if(GraphicsEnvironment.isHeadless()) {
          var4 = var7;
        } else {
          try {
            // Failure to build a screen-compatible copy falls back to the raw decoded image with a
            // warning.
            var4 = this.toCompatibleImage(var7.getWidth(null), var7.getHeight(null), var7);
          } catch (Exception var17) {
            Log.warn((new StringBuffer()).append("Creating optimized image failed, returning raw image IO image: ").append(var17.getMessage()).toString());
            var4 = var7;
          }
        }
      } catch (IOException var18) {
        String var8 = (new StringBuffer()).append("Cannot load image from embedded location: ").append(var18.getMessage()).toString();
        // With IGNORE_RESOURCE_ERRORS set, a read failure is logged and null is returned instead
        // of throwing.
        if(PropertyUtil.isTrue(var2, "y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS")) {
          Log.warn((new StringBuffer()).append(var8).append(", ignoring").toString());
        } else {
          throw new G.K.g.input.GraphMLParseException(var8, var18);
        }
      } finally {
        if(var3 != null) {
          try {
            var3.close();
          } catch (IOException var16) {
            // A close failure is ignored; the stream reads from memory.
            ;
          }
        }

      }

      return var4;
    }
  }

  protected Image toCompatibleImage(int var1, int var2, BufferedImage var3) {
    GraphicsEnvironment var4 = GraphicsEnvironment.getLocalGraphicsEnvironment();
    // The configuration is cached and only looked up again when the environment changes.
    if(this.screenEnvironment != var4 || this.graphicsConfiguration == null) {
      this.screenEnvironment = var4;
      this.graphicsConfiguration = this.screenEnvironment.getDefaultScreenDevice().getDefaultConfiguration();
    }
    

    BufferedImage var5 = this.graphicsConfiguration.createCompatibleImage(var1, var2, var3.getColorModel().getTransparency());
    Graphics2D var6 = (Graphics2D)var5.getGraphics();

    try {
      // Clearing to fully transparent white keeps transparent areas of the source transparent in
      // the copy.
      var6.setBackground(new Color(255, 255, 255, 0));
      var6.clearRect(0, 0, var1, var2);
      var6.drawImage(var3, 0, 0, null);
    } finally {
      var6.dispose();
    }

    return var5;
  }

  public void deserialize(G.K.g.input.DeserializationEvent var1) throws G.K.g.input.GraphMLParseException {
    Node var2 = var1.getNode();
    // Only text nodes (type 3) are decoded; other nodes leave the event without a result.
    if(var2.getNodeType() == 3) {
      var1.setResult(this.readImage(var2, var1.getContext()));
    }

  }
}
