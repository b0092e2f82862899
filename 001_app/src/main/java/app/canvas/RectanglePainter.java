package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A Drawable that delegates painting and bounds for one fixed rectangle to the shape canvas.
 */
class RectanglePainter implements Drawable
{
    private final Rectangle2D  rect;
    private final ShapeCanvas shapeCanvas;
    
    RectanglePainter(final ShapeCanvas _shapeCanvas, final Rectangle2D _rect)
    {
        shapeCanvas = _shapeCanvas;
        rect        = _rect;
    }
    
    public void paint(final Graphics2D g2d)
    {
        shapeCanvas.paintRectangle(g2d, rect);
    }
    
    public Rectangle getBounds()
    {
        return shapeCanvas.getRectangleBounds(rect);
    }
}
