package app.canvas;

import java.awt.Color;

/**
 * The colours between two colours, channel by channel including alpha.
 */
final class ColorInterpolator {
  private final Color from;
  private final Color to;

  private ColorInterpolator(Color from, Color to) {
    this.from = from;
    this.to = to;
  }

  /** An interpolator between the colours, or null when either is missing. */
  static ColorInterpolator create(Color from, Color to) {
    return from == null || to == null ? null : new ColorInterpolator(from, to);
  }

  Color colorAt(double x) {
    double f = Math.min(1.0, Math.max(0.0, x));
    return new Color(mix(from.getRed(), to.getRed(), f), mix(from.getGreen(), to.getGreen(), f),
                     mix(from.getBlue(), to.getBlue(), f), mix(from.getAlpha(), to.getAlpha(), f));
  }

  private static int mix(int a, int b, double f) {
    return (int)Math.round(a + (b - a) * f);
  }
}
