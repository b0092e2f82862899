/*
 * Multiplies the canvas scale by a fixed factor, clamps the result between the controller's
 * limits, applies it and refreshes the canvas. While running, its own Timer fires this same action
 * every 60 ms after a 300 ms initial delay.
 */
package app.canvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

class ZoomAction extends AbstractAction {

   final Timer zoomTimer;
   private final double zoomFactor;
   private final ZoomController controller;


   public ZoomAction(ZoomController controller, double factor, Icon icon) {
      this.controller = controller;
      this.zoomFactor = factor;
      if(icon != null) {
         this.putValue("SmallIcon", icon);
      }

      try {
         // Factors of 0 or below are rejected before the timer is created. For a factor above 1
         // the short description reads Zoom In; otherwise it reads Zoom Out.
         if(factor <= 0.0D) {
            throw new IllegalArgumentException("Zoom factor must be greater than 0. Factors between 0 and 1 will cause a zoom out, a factor greater than 1 will lead to a zoom in..");
         }

         if(factor > 1.0D) {
            this.putValue("ShortDescription", "Zoom In");
         }

         if(factor <= 1.0D || Entity.flag) {
            this.putValue("ShortDescription", "Zoom Out");
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      this.zoomTimer = new Timer(60, this);
      this.zoomTimer.setInitialDelay(300);
   }

   public void actionPerformed(ActionEvent event) {
      double scale = this.controller.canvas.getScale() * this.zoomFactor;
      double maxScale = this.controller.getMaxScale();
      if(scale > maxScale) {
         scale = maxScale;
      }

      // The minimum is applied last, so it wins if it exceeds the maximum. For example, a scale of
      // 2.0 times a factor of 1.5 gives 3.0, which is cut to a maximum of 2.5.
      double minScale = this.controller.getMinScale();
      if(scale < minScale) {
         scale = minScale;
      }

      this.controller.canvas.setScale(scale);
      this.controller.canvas.refresh();
   }
}
