/*
 * Immutable Adjustable holding one fixed double. setValue is ignored, and ZERO and ONE are shared
 * instances.
 */
package app.canvas;

import G.values.Adjustable;

final class ScaleFactor implements Adjustable {

   public static final ScaleFactor ZERO = new ScaleFactor(0.0D);
   public static final ScaleFactor ONE = new ScaleFactor(1.0D);
   private final double value;


   public ScaleFactor(double value) {
      this.value = value;
   }

   public void setValue(double value) {}

   public double getValue() {
      return this.value;
   }
}
