package app.canvas;

import app.geom.Point2D2;

final class AxisPair
{
    final AxisValue x;
    final AxisValue y;
    private boolean            active;
    
    AxisPair(final Point2D2 point, final double x, final double y)
    {
        this.x = new AxisValue
        (this, point.getX(), x);
        this.y = new AxisValue
        (this, point.getY(), y);
        
        active = true;
    }
    
    boolean isActive()
    {
        return active;
    }
    
    void deactivate()
    {
        active = false;
    }
    
    void update(final double x, final double y, final byte modeBits)
    {
        // Only one axis changes per call: mode 0 writes y, mode 1 writes x, and any other mode
        // leaves both untouched.
        switch (modeBits)
        {
            case 0:
                this.y.setValue(y);
                return;
                
            case 1:
                this.x.setValue(x);
                return;
                
            default:
                return;
        }
    }
}
