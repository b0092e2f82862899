package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Paints rectangles and tells the screen area each one covers.
 */
public interface RectangleSource {
  void drawRect(Graphics2D g, Rectangle2D rect);

  Rectangle getRectBounds(Rectangle2D rect);
}
