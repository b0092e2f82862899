package app.canvas;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Timer;

class RepeatButtonMouseListener implements MouseListener
{
    private final ZoomController zoomController;
    private final int                        delay;
    private final int                        initialDelay;
    private final Action                    action;
    private final String                delayKey;
    private final String            initialDelayKey;
    Timer                                 timer;
    
    public RepeatButtonMouseListener(final ZoomController zoomController, 
    final Action _action)
    {
        this(zoomController, _action, null, null);
    }
    
    public RepeatButtonMouseListener(final ZoomController zoomController, 
    final Action _action, final String _delayKey, final String _initialDelayKey)
    {
        this.zoomController = zoomController;
        delay             = 60;
        initialDelay      = 300;
        action            = _action;
        delayKey          = _delayKey;
        initialDelayKey   = _initialDelayKey;
        timer             = 
        new Timer(delay, action);
        timer.setInitialDelay(initialDelay);
    }
    
    /**
     * Not used.
     */
    public void mouseEntered(final MouseEvent evt)
    {
        // nothing
    }
    
    public void mouseExited(final MouseEvent evt)
    {
        // nothing
    }
    
    public void mousePressed(final MouseEvent evt)
    {
        
        // A null or blank key skips the lookup, and a value that is not a Number leaves the
        // current delay unchanged. Overrides stay on the timer for later presses too.
        if (delayKey!=null && delayKey.trim().length()>0)
        {
            
            final Object obj = zoomController.getClientProperty(
            delayKey);
            
            if (obj!=null && obj instanceof Number)
                timer.setDelay(((Number) obj).intValue());
                
        }
        
        if (initialDelayKey!=null && initialDelayKey.trim().length()>0)
        {
            final Object obj = 
            zoomController.getClientProperty(
            initialDelayKey);
            
            if (obj!=null && obj instanceof Number)
                timer.setInitialDelay(((Number) obj).intValue());
                
        }
        
        timer.start();
    }
    
    public void mouseClicked(final MouseEvent evt)
    {
        // The action gets a null event, so it must not read one. A click released before the
        // initial delay passes fires exactly once, from here.
        action.actionPerformed(null);
    }
    
    public void mouseReleased(final MouseEvent evt)
    {
        timer.stop();
    }
}
