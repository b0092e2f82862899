/*
 * Checks that painting a ShapeRectangle hands the work to its owner's renderer, passing the set
 * bounds, the angle field and the renderer's style.
 */
package app.canvas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ShapeRectangleTest {

  @Test
  void paintsThroughTheOwnersRendererWithItsBoundsAngleAndStyle() {
    List<String> drawn = new ArrayList<>();
    // The renderer records each call as one string, so the single expected entry shows there was
    // exactly one draw, made with those values.
    ShapeOwner.Renderer renderer = new ShapeOwner.Renderer() {
      @Override
      public void draw(Graphics2D g, int x, int y, int width, int height, double angle, Object style) {
        drawn.add(x + "," + y + " " + width + "x" + height + " @" + angle + " " + style);
      }
    };
    renderer.style = "dashed";
    ShapeRectangle shape = new ShapeRectangle(new ShapeOwner(renderer));
    shape.setBounds(3, 4, 20, 10);
    shape.angle = 0.5;

    Graphics2D g = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB).createGraphics();
    shape.paint(g);
    g.dispose();

    assertEquals(List.of("3,4 20x10 @0.5 dashed"), drawn);
  }
}
