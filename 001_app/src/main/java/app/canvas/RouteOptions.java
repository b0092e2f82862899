package app.canvas;


/**
 * Options of a route computation.
 */
public interface RouteOptions {
  /** The distance below which a route snaps to a point. */
  double getTolerance();
}
