package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;

import app.geom.Point2D2;

class GuideLinePainter implements Drawable
{
    private final Point2D2    newMouseCoordinates;
    private final GuideContext guideContext;
    
    GuideLinePainter(final GuideContext guidecontext, final Point2D2 point2d2)
    {
        guideContext      = guidecontext;
        newMouseCoordinates = point2d2;
    }
    
    public void paint(final Graphics2D graphics)
    {
        final double minY = Math.min(
            guideContext.getAnchor().y, newMouseCoordinates.y);
        final double maxY = Math.max(
            guideContext.getAnchor().y, newMouseCoordinates.y);
            
		final Shape shape 
			= new Line2D.Double(guideContext.getAnchor().x, minY - 60.0, guideContext.getAnchor().x,
                    maxY + 60.0);
        graphics.draw(shape);
        Guides.paintMarker(graphics, guideContext.getAnchor().x, guideContext.getAnchor().y);
    }
    
    public Rectangle getBounds()
    {
        final double minY = Math.min(
            guideContext.getAnchor().y, newMouseCoordinates.y);
        final double maxY = Math.max(
            guideContext.getAnchor().y, newMouseCoordinates.y);
            
        // The box is 20 wide, centred on the line, and reaches 10 beyond each end of it. An anchor
        // y of 100 and a mouse y of 300 give a line from 40 to 360 and a box starting at 30 with a
        // height of 340.
        return new Rectangle(
        (int) (guideContext.getAnchor().x - 10.0),
        (int) (minY - 60.0 - 10.0),
        20,
        (int) (maxY - minY + 140D));
    }
}
