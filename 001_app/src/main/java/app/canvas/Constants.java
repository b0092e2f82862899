package app.canvas;

import app.util.CoordinatePair;
import java.awt.geom.Point2D;
import app.util.Snapshot;

/**
 * Fixed points of the canvas animations, in fractions of an area: its top-left and bottom-right corners.
 */
final class Constants {
  static final CoordinatePair FIRST = Snapshot.of(new Point2D.Double(0, 0));
  static final CoordinatePair SECOND = Snapshot.of(new Point2D.Double(1, 1));

  private Constants() {
  }
}
