/*
 * Fills a GeneralPath for an item from two points and returns a byte code.
 */
package app.canvas;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public interface g2 {

   byte calculatePath(VisualItem item, Interaction interaction, GeneralPath path, Point2D source, Point2D target);
}
