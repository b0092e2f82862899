package G.geom;

/**
 * An immutable point, as the snapping and guide code passes it.
 */
public final class Point2D2 {
  public final double x;
  public final double y;

  public Point2D2(double x, double y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Point2D2 p && p.x == x && p.y == y;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }
}
