package app.canvas;

import java.awt.Color;

import app.util.Fadable;
import app.util.OpacityFunction;

final class OpacityTween extends TimedAnimation
{
    private final VisualItem      item;
    private final OpacityFunction   opacityFunction;
    private final Fadable      fadable;
    private final AnimationListener listener;
    private Color                   startColor;
    private boolean                 startVisible;
    
    public OpacityTween(
    final VisualItem item,
    final OpacityFunction     _func, final Fadable _combined, final AnimationTiming timing, 
    final long duration, final AnimationListener listener)
    {
        super(timing,duration);
        this.item         = item;
        opacityFunction    = _func;
        fadable    = _combined;
        this.listener     = listener;
        startColor        = item.getColor();
        startVisible      = item.isVisible();
    }
    
    public void start()
    {
        startColor   = item.getColor();
        startVisible = item.isVisible();
        
        if (listener!=null)
            listener.onStart(item);
            
        super.start();
    }
    
    public void update(final double x)
    {
        fadable.setFraction(x);
        // The fraction goes to the fadable first, then the function is read. For example, f = 0.5
        // gives alpha (int) 127.5 = 127. The Color constructor rejects alpha outside 0 to 255, so
        // f must stay within 0 to 1.
        final double f = opacityFunction.getValue();
        
        item.setColor(new Color(
        startColor.getRed(), startColor.getGreen(), startColor.getBlue(),
        (int) (255.0*f)));
    }
    
    public void stop()
    {
        if (listener!=null)
            listener.onFinish(item);
            
        super.stop();
    }
    
    /**
     * Leaves the item visible but at alpha 0, keeping the start RGB.
     */
    void hide()
    {
        item.setColor(new Color(
        startColor.getRed(), startColor.getGreen(), startColor.getBlue(),
        0));
        item.setVisible(true);
    }
    
    void restore()
    {
        item.setColor(startColor);
        item.setVisible(startVisible);
    }
}
