package app.canvas;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Something a view paints under the graph, over the given world area.
 */
public interface Layer {
  void paint(Graphics2D g, Rectangle2D area);
}
