package app.canvas;

import java.awt.Color;

final class ColorTween extends TimedAnimation
{
    private final VisualItem      item;
    private final Color             endColor;
    private Color                   startColor;
    private ColorInterpolator       interpolator;
    private final AnimationListener listener;
    
    ColorTween(final VisualItem item, final Color _target, 
    final AnimationTiming timing, final long duration, final AnimationListener listener)
    {
        super(timing, duration);
        this.item     = item;
        endColor       = _target;
        this.listener = listener;
    }
    
    public void start()
    {
        startColor   = item.getColor();
        interpolator = ColorInterpolator.create(startColor, endColor);
        
        if (listener!=null)
            listener.onStart(item);
        
        super.start();
    }
    
    public void update(final double x)
    {
        // The interpolator is null before start and after stop, so frames outside that window
        // change nothing.
        if (interpolator!=null)
            item.setColor(interpolator.colorAt(x));
    }
    
    public void stop()
    {
        if (listener!=null)
            listener.onFinish(item);
            
        interpolator = null;
        // Setting the end color directly makes the final color exact, whatever fraction the last
        // update used.
        item.setColor(endColor);
        super.stop();
    }
    
    void restore()
    {
        item.setColor(startColor);
    }
}
