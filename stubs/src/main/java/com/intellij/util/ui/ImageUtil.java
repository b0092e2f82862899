// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

public final class ImageUtil {
  private ImageUtil() { }

  /** An image of that size and type, for the configuration's screen (one pixel per unit here). */
  public static BufferedImage createImage(GraphicsConfiguration gc, int width, int height, int type) {
    return new BufferedImage(Math.max(1, width), Math.max(1, height), type);
  }
}
