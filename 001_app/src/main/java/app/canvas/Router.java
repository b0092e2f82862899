package app.canvas;

import G.geom.Point2D2;

/**
 * Snaps points to a grid: a point within the tolerance of a grid point snaps to it.
 */
public class Router {
  private final double gridSize;
  private final double tolerance;

  public Router(double gridSize, double tolerance) {
    if (gridSize <= 0) throw new IllegalArgumentException("grid size must be positive: " + gridSize);
    this.gridSize = gridSize;
    this.tolerance = tolerance;
  }

  /** The grid point nearest (x, y), or null when it lies farther than the tolerance. */
  static Point2D2 snap(Router router, double x, double y, double tolerance) {
    double gx = Math.round(x / router.gridSize) * router.gridSize;
    double gy = Math.round(y / router.gridSize) * router.gridSize;
    return Math.hypot(gx - x, gy - y) <= tolerance ? new Point2D2(gx, gy) : null;
  }

  static double tolerance(Router router) {
    return router.tolerance;
  }
}
