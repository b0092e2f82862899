package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A Drawable that delegates painting and bounds for one fixed rectangle to its source.
 */
class RectanglePaintable implements Drawable
{
    private final Rectangle2D   rect;
    private final RectangleSource source;
    
    RectanglePaintable(final RectangleSource _source, final Rectangle2D _rect)
    {
        source = _source;
        rect   = _rect;
    }
    
    public void paint(final Graphics2D graphics)
    {
        source.drawRect(graphics, rect);
    }
    
    public Rectangle getBounds()
    {
        return source.getRectBounds(rect);
    }
}
