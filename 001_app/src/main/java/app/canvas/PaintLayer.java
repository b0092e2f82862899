package app.canvas;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A background layer that fills the view's area with one colour. It belongs to one view (its
 * shape) at a time and can be handed to another view.
 */
public class PaintLayer implements Layer {
  private Realizer shape;
  private Color background = Color.WHITE;

  public PaintLayer(Realizer shape) {
    this.shape = shape;
  }

  public Realizer getShape() {
    return shape;
  }

  public void setShape(Realizer shape) {
    this.shape = shape;
  }

  public Color getBackground() {
    return background;
  }

  public void setBackground(Color background) {
    this.background = background;
  }

  @Override
  public void paint(Graphics2D g, Rectangle2D area) {
    Color old = g.getColor();
    g.setColor(background);
    g.fill(area);
    g.setColor(old);
  }
}
