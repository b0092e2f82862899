package app.canvas;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * What a shape tween shows at one moment: its filter's image, faded from the first opacity at the first point to the
 * second opacity at the second point (points in fractions of the filter's area). Slots: 0 and 1 the opacities, 2 and
 * 3 the first point, 4 and 5 the second.
 */
final class GradientState implements Drawable {
  private final Filter filter;
  private final double[] values = new double[6];

  GradientState(Filter filter) {
    this.filter = filter;
  }

  static double[] values(GradientState state) {
    return state.values;
  }

  static Filter filter(GradientState state) {
    return state.filter;
  }

  @Override
  public void paint(Graphics2D g) {
    Rectangle area = getBounds();
    BufferedImage faded = Imaging.newImage(area);
    Graphics2D fg = faded.createGraphics();
    fg.drawImage(Filter.targetOf(filter), 0, 0, null);
    fg.setComposite(AlphaComposite.DstIn);
    fg.setPaint(new GradientPaint(
      (float)(values[2] * area.width), (float)(values[3] * area.height), alpha(values[0]),
      (float)(values[4] * area.width), (float)(values[5] * area.height), alpha(values[1])));
    fg.fillRect(0, 0, faded.getWidth(), faded.getHeight());
    fg.dispose();
    g.drawImage(faded, area.x, area.y, null);
  }

  private static Color alpha(double opacity) {
    return new Color(0, 0, 0, (float)Math.min(1.0, Math.max(0.0, opacity)));
  }

  @Override
  public Rectangle getBounds() {
    return Filter.boundsOf(filter);
  }
}
