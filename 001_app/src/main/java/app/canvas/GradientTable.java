package app.canvas;

import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.RescaleOp;
import java.util.Arrays;

/**
 * The precomputed filter steps of {@link GradientPainter}, two filters a step: a box blur that widens step by step,
 * then a fade of the alpha channel, from the sharp opaque image at step 0 to a wide blur with no opacity at the last.
 */
final class GradientTable {
  private static final int COUNT = 11;

  static final BufferedImageOp[][] STEPS = new BufferedImageOp[COUNT][];

  static {
    for (int i = 0; i < COUNT; i++) {
      int size = 2 * i + 1;
      float[] box = new float[size * size];
      Arrays.fill(box, 1f / box.length);
      float alpha = (COUNT - 1 - i) / (float) (COUNT - 1);
      STEPS[i] = new BufferedImageOp[]{
        new ConvolveOp(new Kernel(size, size, box), ConvolveOp.EDGE_NO_OP, null),
        new RescaleOp(new float[]{1f, 1f, 1f, alpha}, new float[4], null)};
    }
  }

  private GradientTable() {
  }
}
