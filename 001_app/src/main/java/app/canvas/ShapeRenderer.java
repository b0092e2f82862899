package app.canvas;

import java.awt.Graphics2D;

/**
 * Paints one visual item into the given graphics context.
 */
public interface ShapeRenderer
{
    void paint(VisualItem item, Graphics2D graphics);
}
