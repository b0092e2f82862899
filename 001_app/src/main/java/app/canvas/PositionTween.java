package app.canvas;

import app.util.CoordinatePair;
import app.util.Snapshot;

final class PositionTween extends TimedAnimation
{
    private final Realizer            realizer;
    private final CoordinatePair             endCoordinate;
    private CoordinatePair           startCoordinate;
    private final AnimationListener listener;
    
    public PositionTween(
    final CoordinatePair _target, final Realizer target, final AnimationTiming timing, 
    final long duration, final AnimationListener listener)
    {
        super(timing,duration);
        realizer = target;
        endCoordinate = _target;
        this.listener = listener;
    }
    
    public void start()
    {
        startCoordinate = Snapshot.of(realizer.getLocation());
        
        super.start();
    }
    
    public void update(final double x)
    {
        final double invX = 1.0-x;
        // Linear mix of start and end: x = 0.25 from (0, 0) to (100, 40) gives (25, 10).
        realizer.setLocation(
        invX*startCoordinate.getX()+x*endCoordinate.getX(),
        invX*startCoordinate.getY()+x*endCoordinate.getY());
        
        if (listener!=null)
            listener.onStep();
    }
    
    public void stop()
    {
        startCoordinate = null;
        super.stop();
    }
    
    void restore()
    {
        // Relies on the start coordinate taken in start; stop clears it, so this works only
        // between start and stop.
        realizer.setLocation(startCoordinate.getX(), startCoordinate.getY());
    }
}
