package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A canvas that paints rectangles in world coordinates and tells the screen area each covers.
 */
public interface ShapeCanvas {
  void paintRectangle(Graphics2D g, Rectangle2D rect);

  Rectangle getRectangleBounds(Rectangle2D rect);
}
