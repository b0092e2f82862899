// Stand-in for the host platform: only what this project calls.
package com.jetbrains;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

/** The runtime's extra services; here measured with the plain AWT. */
public final class JBR {
  private JBR() { }

  /**
   * This stub builds a fresh accessor on each call and measures fonts with plain AWT on a
   * throwaway 1×1 image, not with the runtime's own service.
   */
  public static FontMetricsAccessor getFontMetricsAccessor() {
    return new FontMetricsAccessor() {
      @Override
      public FontMetrics getMetrics(Font font, FontRenderContext context) {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        try {
          g.setTransform(context.getTransform());
          g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, context.getAntiAliasingHint());
          g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, context.getFractionalMetricsHint());
          return g.getFontMetrics(font);
        }
        finally {
          g.dispose();
        }
      }

      @Override
      public float codePointWidth(FontMetrics metrics, int codePoint) {
        return (float)metrics.getFont().getStringBounds(new String(Character.toChars(codePoint)), metrics.getFontRenderContext()).getWidth();
      }
    };
  }
}
