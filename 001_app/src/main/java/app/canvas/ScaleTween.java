package app.canvas;

import app.util.CoordinatePair;

final class ScaleTween extends ScaleBase
{
    public ScaleTween(
    final Entity _source, final CoordinatePair _target, final AnimationTiming timing, 
    final long duration, final AnimationListener listener)
    {
        super(_source, _target, timing, duration, listener);
    }
    
    /**
     * The size moves from the base width and height to those values times the scale factors. With
     * scale (2,0.5) on 40×10, x=1 gives 80×5.
     */
    public void update(final double x)
    {
        final double invX = 1.0-x;
        entity.setSize(
        invX*width+x*(scale.getX()*width),
        invX*height+x*(scale.getY()*height));
    }
}
