/*
 * Rectangle that paints itself through its owner's renderer, passing its own bounds, its angle and
 * the renderer's style. The inherited Rectangle getBounds satisfies Drawable.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class ShapeRectangle extends Rectangle implements Drawable {

   int order;
   public double angle;
   private final ShapeOwner holder;


   ShapeRectangle(ShapeOwner holder) {
      this.holder = holder;
   }

   public void paint(Graphics2D g) {
      ShapeOwner.getRenderer(this.holder).draw(g, this.x, this.y, this.width, this.height, this.angle, ShapeOwner.getRenderer(this.holder).style);
   }
}
