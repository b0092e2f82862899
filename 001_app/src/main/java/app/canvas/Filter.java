package app.canvas;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * The image a shape tween filters into, and the area of the view it covers.
 */
final class Filter {
  private final BufferedImage target;
  private final Rectangle bounds;

  Filter(BufferedImage target, Rectangle bounds) {
    this.target = target;
    this.bounds = bounds;
  }

  static BufferedImage targetOf(Filter filter) {
    return filter.target;
  }

  static Rectangle boundsOf(Filter filter) {
    return new Rectangle(filter.bounds);
  }
}
