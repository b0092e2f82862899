package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * Image work of the shape tweens: capturing an area of a view, and filtering images.
 */
final class Imaging {
  private Imaging() {
  }

  /** An image of the area (the owner's bounds, grown by the caller) as the view paints it. */
  static BufferedImage capture(ShapeOwner owner, Rectangle area, Realizer view) {
    BufferedImage image = newImage(area);
    Graphics2D g = image.createGraphics();
    g.translate(-area.x, -area.y);
    view.paint(g, false);
    g.dispose();
    return image;
  }

  /** A filter over the area, with an empty image to filter into. */
  static Filter createFilter(ShapeOwner owner, Rectangle area) {
    return new Filter(newImage(area), new Rectangle(area));
  }

  /** Filters source through op into target (a new image when target is null) and returns the result. */
  static BufferedImage apply(BufferedImageOp op, BufferedImage source, BufferedImage target) {
    return op.filter(source, target);
  }

  /** An empty image the size of the area (at least 1 by 1). */
  static BufferedImage newImage(Rectangle area) {
    return new BufferedImage(Math.max(1, area.width), Math.max(1, area.height), BufferedImage.TYPE_INT_ARGB);
  }
}
