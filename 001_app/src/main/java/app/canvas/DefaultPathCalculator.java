package app.canvas;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * The path calculator every style starts with: a straight line from source to target.
 */
class DefaultPathCalculator implements g2 {
  @Override
  public byte calculatePath(VisualItem item, Interaction interaction, GeneralPath path, Point2D source, Point2D target) {
    path.reset();
    path.moveTo(source.getX(), source.getY());
    path.lineTo(target.getX(), target.getY());
    return 0;
  }
}
