package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something painted on a view, within its bounds.
 */
public interface Paintable {
  void paint(Graphics2D g);

  Rectangle getBounds();
}
