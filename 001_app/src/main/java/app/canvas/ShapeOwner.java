package app.canvas;

import java.awt.Graphics2D;

/**
 * Owns shapes that one renderer draws (see {@link ShapeRectangle}): each shape hands its rectangle and angle to the
 * owner's renderer, in the renderer's own style.
 */
public class ShapeOwner {
  private final Renderer renderer;

  public ShapeOwner(Renderer renderer) {
    this.renderer = renderer;
  }

  static Renderer getRenderer(ShapeOwner owner) {
    return owner.renderer;
  }

  /** Draws a shape into a rectangle turned by an angle (in radians), in a style. */
  public abstract static class Renderer {
    /** The style the owner's shapes are drawn in. */
    public Object style;

    public abstract void draw(Graphics2D g, int x, int y, int width, int height, double angle, Object style);
  }
}
