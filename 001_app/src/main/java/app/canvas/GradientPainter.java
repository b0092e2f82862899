package app.canvas;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import app.util.Fadable;
import app.util.OpacityFunction;

final class GradientPainter extends AbstractShapeTween
{
    private final boolean reversed;
    private BufferedImage     cachedImage;
    
    GradientPainter(
    final ShapeOwner _owner, final Snapper _snapper,
    final OpacityFunction     _func, final Fadable _combined,
    final boolean _reversed,
    final AnimationTiming timing, final long duration, final AnimationListener _listener,
    final Realizer _realizer)
    {
        super(_owner, _snapper, _func, 
        Colors.OPAQUE, Constants.FIRST,
        Constants.SECOND, _combined,
        timing, duration, _listener, _realizer);
        reversed = _reversed;
    }
    
    public void start()
    {
        final Rectangle bounds = new Rectangle(owner.getBounds());
        // grow adds 20 pixels on every side, so bounds of 100 by 50 become 140 by 90, shifted up
        // and left by 20.
        bounds.grow(20,20);
        cachedImage = Imaging.capture(owner, bounds, realizer);
        
        final Filter img = Imaging.createFilter(owner,bounds);
        state = new GradientState(img);
        applyState(state);
        
        snapper.add(state);
        
        if (listener!=null)
            listener.onStart(state);
        
        super.start();
    }
    
    public void stop()
    {
        super.stop();
        cachedImage = null;
    }
    
    public void update(final double x)
    {
        super.update(x);
        
        // The fraction picks the nearest step: with 11 steps, x = 0.34 gives rint(3.4) = 3, and
        // reversed turns that into 10 - 3 = 7.
        int i = (int) Math.rint(x*(GradientTable.STEPS.length-1));
        
        if (reversed)
            i = GradientTable.STEPS.length-1-i;
        
        final BufferedImage image = Imaging.
        apply(GradientTable.STEPS[i][0], cachedImage, null);
        
        Imaging.apply(GradientTable.STEPS[i][1],
        image, Filter.targetOf((Filter) GradientState.filter(state)));
    }
}
