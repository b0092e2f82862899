package app.canvas;

import java.util.List;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Orders paths by how close they run to a pivot point, segment by segment.
 */
public class PathSorter {
  /** Sorts the paths in place, nearest first. */
  public void sort(List<GeneralPath> paths, AffineTransform transform, app.geom.Point2D2 pivot) {
    paths.sort(new PathDistanceComparator(this, transform, new double[6], new double[6], pivot));
  }

  /** The distance between the two points. */
  static double distance(PathSorter sorter, double x1, double y1, double x2, double y2) {
    return Math.hypot(x2 - x1, y2 - y1);
  }
}
