/*
 * Holds an immutable double-precision point with value equality and can convert it to an AWT
 * Point2D.
 */
package app.geom;

import java.awt.geom.Point2D;

/**
 * An immutable point.
 */
public final class Point2D2 {
  public static final Point2D2 DEFAULT = new Point2D2(0, 0);

  public final double x;
  public final double y;

  public Point2D2(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /**
   * Each call returns a new Point2D.Double, so changing the result leaves this point unchanged.
   */
  public Point2D toPoint2D() {
    return new Point2D.Double(x, y);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Point2D2 p && p.x == x && p.y == y;
  }

  @Override
  public int hashCode() {
    // Combines the coordinate hashes as hash(x) * 31 + hash(y), so (1, 2) and (2, 1) usually hash
    // differently.
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
