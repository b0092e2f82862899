/*
 * Snaps a point through the router, using the router's own tolerance. isAt compares the snapped
 * point with a target, and locate copies the snapped point out.
 */
package app.canvas;

import G.geom.Point2D2;
import java.awt.geom.Point2D;

class PointLocator extends LocatorBase {

   private final Router router;


   PointLocator(Router router, double value) {
      super(value);
      this.router = router;
   }

   /**
    * The mode argument is not used here, and no snap within tolerance yields false.
    */
   public boolean isAt(Point2D2 point, Point2D2 target, byte mode) {
      Point2D2 snapped = Router.snap(this.router, point.x, point.y, Router.tolerance(this.router));
      return snapped != null && snapped.equals(target);
   }

   /**
    * On a snap, result receives the snapped coordinates and 3 is returned. Otherwise result is
    * left as it was and mode is returned unchanged.
    */
   public byte locate(Point2D2 point, Point2D.Double result, byte mode) {
      Point2D2 snapped = Router.snap(this.router, point.x, point.y, Router.tolerance(this.router));
      if(snapped != null) {
         result.x = snapped.x;
         result.y = snapped.y;
         return 3;
      } else {
         return mode;
      }
   }
}
