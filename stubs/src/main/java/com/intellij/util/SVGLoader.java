// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads SVG images. The SVG renderer is not rebuilt here: each image is a transparent one of the icon size,
 * scaled as asked.
 */
public final class SVGLoader {
  private static final int ICON_SIZE = 16;

  private SVGLoader() { }

  public static Image load(URL url, float scale) {
    return blank(scale);
  }

  public static Image load(InputStream stream, float scale) {
    return blank(scale);
  }

  private static Image blank(float scale) {
    int size = Math.max(1, Math.round(ICON_SIZE * scale));
    return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
  }
}
