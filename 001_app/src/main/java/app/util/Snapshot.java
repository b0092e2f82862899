/*
 * Reads a point's x and y once in of, so later moves of the point do not change what is returned;
 * because the constructor is private, instances come only from of.
 */
package app.util;

import java.awt.geom.Point2D;

/**
 * Fixed coordinates taken from a point at one moment.
 */
public final class Snapshot implements CoordinatePair {
  private final double x;
  private final double y;

  private Snapshot(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public static CoordinatePair of(Point2D point) {
    return new Snapshot(point.getX(), point.getY());
  }

  @Override
  public double getX() {
    return x;
  }

  @Override
  public double getY() {
    return y;
  }
}
