/*
 * Holds an immutable displacement and gives its Euclidean length; for example, (3, 4) has length
 * 5.
 */
package app.geom;

/**
 * An immutable direction or displacement.
 */
public final class Vector2D {
  public final double dx;
  public final double dy;

  public Vector2D(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  public double length() {
    return Math.sqrt(dx * dx + dy * dy);
  }
}
