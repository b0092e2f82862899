/*
 * Draws a VelocityMover's direction as a line of twenty velocity units from its position, and
 * gives the bounds of that line.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

import app.geom.Point2D2;
import app.geom.Vector2D;

/**
 * Shows where a VelocityMover is heading: a line from the cursor position along the direction.
 */
final class DefaultPaint implements Drawable {
  private static final double LENGTH = 20;

  private final VelocityMover mover;

  DefaultPaint(VelocityMover mover) {
    this.mover = mover;
  }

  @Override
  public void paint(Graphics2D g) {
    Point2D2 p = mover.getPosition();
    Vector2D v = mover.getVelocity();
    g.draw(new Line2D.Double(p.x, p.y, p.x + v.dx * LENGTH, p.y + v.dy * LENGTH));
  }

  @Override
  public Rectangle getBounds() {
    Point2D2 p = mover.getPosition();
    Vector2D v = mover.getVelocity();
    // The box starts as one unit at the floored position, takes in the line end, and grows one
    // unit on each side. For example, (10.5, 5) with velocity (0.5, 0) gives x 9 to 21.
    Rectangle bounds = new Rectangle((int)Math.floor(p.x), (int)Math.floor(p.y), 1, 1);
    bounds.add(p.x + v.dx * LENGTH, p.y + v.dy * LENGTH);
    bounds.grow(1, 1);
    return bounds;
  }
}
