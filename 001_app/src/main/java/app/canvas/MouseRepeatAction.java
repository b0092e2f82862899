package app.canvas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class MouseRepeatAction implements ActionListener
{
    MouseEvent    pendingEvent;
    int                      dx;
    int                      dy;
    private final MouseEventCompat compat;
    
    MouseRepeatAction(final MouseEventCompat _compat)
    {
        compat = _compat;
    }
    
    public void actionPerformed(final ActionEvent evt)
    {
        if (compat.view!=null)
        {
            final Point2D c      = compat.view.getCenter();
            final double zf = compat.view.getZoom();
            // The shift shrinks as zoom grows: dx = 30 at zoom 2 moves the center by 30 / 6 = 5.
            compat.view.setCenter(c.getX()+(dx/(zf * 3.0)), c.getY()+(dy/(zf * 3.0)));
            compat.view.repaint();
            
            final MouseEvent pendingEvt = pendingEvent;
            
            if (pendingEvt!=null)
            {
                MouseEvent event = null;
                    
                // The first attempt uses the constructor that takes a button. If it fails to link,
                // the shared legacy flag is set, so this call and later ones use the older
                // constructor without a button, which also gets a zero timestamp.
                if (!MouseEventCompat.isLegacy())
                {
                    try
                    {
                        event = new MouseEvent(
                        compat.view.getCanvasComponent(), MouseEvent.MOUSE_DRAGGED,
                        evt.getWhen(),pendingEvt.getModifiers(),
                        pendingEvt.getX(),pendingEvt.getY(),
                        pendingEvt.getClickCount(),
                        pendingEvt.isPopupTrigger(), 
                        pendingEvt.getButton());
                    }
                    catch (final LinkageError e)
                    {
                        MouseEventCompat.setLegacy(true);
                    }
                }
                
                if (MouseEventCompat.isLegacy())
                    event = new MouseEvent(
                    compat.view.getCanvasComponent(), MouseEvent.MOUSE_DRAGGED,
                    0L,pendingEvt.getModifiers(),pendingEvt.getX(),pendingEvt.getY(),
                    pendingEvt.getClickCount(),
                    pendingEvt.isPopupTrigger()
                    );
                compat.view.getCanvasComponent().dispatchEvent(event);
            }
        }
    }
}
