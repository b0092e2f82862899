/*
 * Base for timed animations that push a fade fraction, two opacity values and two coordinate pairs
 * into a GradientState on each frame. Subclasses create the state in their start method before any
 * update runs. Each update then sets the fraction and copies the six values into slots 0 to 5 of
 * the state's value array. On stop, the listener gets the state, the snapper drops it and the
 * field is cleared.
 */
package app.canvas;

import app.util.Fadable;
import app.util.CoordinatePair;
import app.util.OpacityFunction;

abstract class AbstractShapeTween extends TimedAnimation
{
    final ShapeOwner   owner;
    final Snapper snapper;
    final OpacityFunction     opacityFunction;
    final OpacityFunction     opacityFunction2;
    final CoordinatePair      coordinate1;
    final CoordinatePair      coordinate2;
    final Fadable    fadable;
    final AnimationListener   listener;
    GradientState                   state;
    boolean                      visible;
    Realizer                realizer;
    
    AbstractShapeTween(
    final ShapeOwner _owner, final Snapper _snapper,
    final OpacityFunction     _func, final OpacityFunction _func2,
    final CoordinatePair _target, final CoordinatePair _target2,
    final Fadable _combined,
    final AnimationTiming timing, final long duration, final AnimationListener _listener,
    final Realizer _realizer)
    {
        super(timing, duration);
        owner          = _owner;
        snapper       = _snapper;
        opacityFunction    = _func;
        opacityFunction2   = _func2;
        coordinate1       = _target;
        // The second target is wrapped in a PathTween tied to this tween, so its coordinates are
        // read through that wrapper rather than directly.
        coordinate2       = new PathTween(this, _target2);
        fadable       = _combined;
        listener          = _listener;
        visible           = true;
        realizer          = _realizer;
    }
    
    public void update(final double x)
    {
        fadable.setFraction(x);
        applyState(state);
    }
    
    public void stop()
    {
        // The listener is notified before the state is removed and nulled, so it still receives
        // the live state.
        if (listener!=null)
            listener.onFinish(state);
            
        snapper.remove(state);
        state = null;
        super.stop();
    }
    
    void applyState(final GradientState state)
    {
        GradientState.values(state)[0] = opacityFunction.getValue();
        GradientState.values(state)[1] = opacityFunction2.getValue();
        GradientState.values(state)[2] = coordinate1.getX();
        GradientState.values(state)[3] = coordinate1.getY();
        GradientState.values(state)[4] = coordinate2.getX();
        GradientState.values(state)[5] = coordinate2.getY();
    }
}
