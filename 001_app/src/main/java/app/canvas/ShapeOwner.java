package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Owns shapes that one renderer draws (see {@link ShapeRectangle}): each shape hands its rectangle and angle to the
 * owner's renderer, in the renderer's own style.
 */
public class ShapeOwner {
  private final Renderer renderer;
  /** The area the owner's shapes cover, as it is (not a copy). */
  private final Rectangle bounds = new Rectangle();

  public ShapeOwner(Renderer renderer) {
    this.renderer = renderer;
  }

  static Renderer getRenderer(ShapeOwner owner) {
    return owner.renderer;
  }

  public Rectangle getBounds() {
    return bounds;
  }

  /** Draws a shape into a rectangle turned by an angle (in radians), in a style. */
  public abstract static class Renderer {
    /** The style the owner's shapes are drawn in. */
    public Object style;

    public abstract void draw(Graphics2D g, int x, int y, int width, int height, double angle, Object style);
  }
}
