package app.canvas;

import java.awt.geom.Point2D;

import G.geom.Point2D2;

/**
 * Finds where a point lands: whether it is at a target, and the position it snaps to. The mode
 * byte tells how the point was found; locate returns the mode of its result.
 */
abstract class LocatorBase {
  final double value;

  LocatorBase(double value) {
    this.value = value;
  }

  abstract boolean isAt(Point2D2 point, Point2D2 target, byte mode);

  abstract byte locate(Point2D2 point, Point2D.Double result, byte mode);
}
