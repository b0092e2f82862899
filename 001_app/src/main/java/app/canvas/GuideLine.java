/*
 * Paints a horizontal guide through the context's start point and then draws the guide marker at
 * that start point. The line spans from the start x to the given point's x, with a 60-unit
 * overhang on each side, and getBounds reports a padded box around it.
 */
package app.canvas;

import G.geom.Point2D2;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class GuideLine implements Drawable {

   private final Point2D2 newMouseCoordinates;
   private final GuideContext context;


   GuideLine(GuideContext context, Point2D2 newMouseCoordinates) {
      this.context = context;
      this.newMouseCoordinates = newMouseCoordinates;
   }

   public void paint(Graphics2D g) {
      double minX = Math.min(this.context.getStart().x, this.newMouseCoordinates.x);
      double maxX = Math.max(this.context.getStart().x, this.newMouseCoordinates.x);
      g.draw(new Line2D.Double(minX - 60.0D, this.context.getStart().y, maxX + 60.0D, this.context.getStart().y));
      Guides.draw(g, this.context.getStart().x, this.context.getStart().y);
   }

   public Rectangle getBounds() {
      double minX = Math.min(this.context.getStart().x, this.newMouseCoordinates.x);
      double maxX = Math.max(this.context.getStart().x, this.newMouseCoordinates.x);
      // The bounds add 10 more units on each side and 20 above and below the line. For example,
      // start x 100 and point x 40 give a line from -20 to 160 and bounds with x -30 and width
      // 190. These offsets must stay in step with paint.
      return new Rectangle((int)(minX - 60.0D - 10.0D), (int)(this.context.getStart().y - 20.0D), (int)(maxX - minX + 130.0D), 40);
   }
}
