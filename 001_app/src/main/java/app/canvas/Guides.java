package app.canvas;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Markers drawn at the points guide lines run through: a small cross for a horizontal guide's
 * start, a small diamond for a vertical guide's anchor.
 */
final class Guides {
  private static final double SIZE = 5;

  private Guides() {
  }

  static void draw(Graphics2D g, double x, double y) {
    g.draw(new Line2D.Double(x - SIZE, y - SIZE, x + SIZE, y + SIZE));
    g.draw(new Line2D.Double(x - SIZE, y + SIZE, x + SIZE, y - SIZE));
  }

  static void paintMarker(Graphics2D g, double x, double y) {
    g.draw(new Line2D.Double(x, y - SIZE, x + SIZE, y));
    g.draw(new Line2D.Double(x + SIZE, y, x, y + SIZE));
    g.draw(new Line2D.Double(x, y + SIZE, x - SIZE, y));
    g.draw(new Line2D.Double(x - SIZE, y, x, y - SIZE));
  }
}
