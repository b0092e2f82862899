package app.canvas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import app.geom.Point2D2;
import app.geom.Vector2D;

public class VelocityMover implements ActionListener
{
    private Drawable        listener;
    private Realizer          target;
    private boolean                    started;
    private boolean                   attached;
    private double                   velocityX; //Velocity
    private double                   velocityY;
    private double                        dirX; //Direction
    private double                        dirY;
    /**
     * Step length per tick: zoom times the square root of the speed, fixed when setVelocity runs.
     */
    private double                    magnitude; //Speed
    private double                         zoom = 1.0;
    private double                      offsetX; 
    private double                      offsetY; //Offset of the cursor relative to the target's location
    
    public VelocityMover(Realizer target, double mouseX, double mouseY)
    {
        listener		= new DefaultPaint(this);
        attach(target, mouseX, mouseY);
    }
    
    public void attach(Realizer target, double mouseX, double mouseY)
    {
        if (target==null)
        return;
        
        // Switching targets first removes the drawable from the old target if it was added, so it
        // is not left there.
        if (started && this.target!=null && listener!=null)
        {
        this.target.removeDrawable(listener);
        started     = false;
        }
        
        this.target = target;
        
        // Runs after the new target is stored, because setVelocity repaints the target.
        setVelocity(0,0);
        
        attached    = true;

		// A cursor at (120, 80) over a target at (100, 50) gives an offset of (20, 30).
		offsetX = mouseX - this.target.getLocation().getX();
		offsetY = mouseY - this.target.getLocation().getY();
        
        velocityX = 0.0;
        velocityY = 0.0;
        dirX      = 0.0;
        dirY      = 0.0;
    }
    
    public void setZoom(double z)
    {
        zoom = z;
    }
    
    public double getZoom()
    {
        return zoom;
    }
    
    public void setListener(Drawable _listener)
    {
        // The new listener is not added automatically; start must be called again to show it on
        // the target.
        if (started && target!=null && listener!=null)
        {
        target.removeDrawable(listener);
        started = false;
        }
        
        listener = _listener;
    }
    
    public Drawable getListener()
    {
        return listener;
    }
    
    public void start()
    {
        if (target!=null)
        {
        if (!started && listener!=null)
        {
        target.addDrawable(listener);
        started = true;
        }
        
        target.repaint();
        }
    }
    
    public void stop()
    {
        if (target!=null)
        {
        if (started)
        {
        target.removeDrawable(listener);
        started = false;
        }
        
        target.repaint();
        }
    }
    
    public void setVelocity(double vX, double vY)
    {
        // This is the Euclidean length. For example, (3, 4) has length 5 and direction (0.6, 0.8),
        // and at zoom 1 its magnitude is sqrt 5, about 2.24, so each tick moves the target by
        // about (1.34, 1.79). Zero speed gives a zero direction, so there is no division by zero.
        // Zoom is read now, so a later setZoom changes nothing until the next call.
        final double powedSpeed = Math.sqrt(vX*vX+vY*vY);
        velocityX = vX;
        velocityY = vY;
        
        if (powedSpeed==0)
        {
            dirX = 0.0;
            dirY = 0.0;
        }
        else
        {
		dirX = vX / powedSpeed;
		dirY = vY / powedSpeed;
        }
        magnitude = zoom*Math.sqrt(powedSpeed);
        
        target.repaint();
    }
    
    public void actionPerformed(ActionEvent evt)
    {

        moveStep();
        target.repaint();
    }
    
    private void moveStep()
    {
        final Point2D p = target.getLocation();
        target.setLocation(p.getX()+dirX*magnitude,p.getY()+dirY*magnitude);
    }
    
    public Vector2D getVelocity()
    {
        // Returns the unit direction, not the raw velocity given to setVelocity.
        return new Vector2D(dirX,dirY);
    }
    
    public Point2D2 getPosition()
    {
        // Adds the stored offset back, so the result is the grab point moving along with the
        // target.
        final double offX = target.getLocation().getX() + offsetX;
		final double offY = target.getLocation().getY() + offsetY;
			return new Point2D2(offX, offY);
    }
    
    // Static accessors for the mover's state
    static Realizer getTarget(VelocityMover mover)
    {
        return mover.target;
    }
    
    static double getOffsetX(VelocityMover mover)
    {
        return mover.offsetX;
    }
    
    static double getOffsetY(VelocityMover mover)
    {
        return mover.offsetY;
    }
    
    static double getVelocityX(VelocityMover mover)
    {
        return mover.velocityX;
    }
    
    static double getVelocityY(VelocityMover mover)
    {
        return mover.velocityY;
    }
    
    static double getDirX(VelocityMover mover)
    {
        return mover.dirX;
    }
    
    static double getDirY(VelocityMover mover)
    {
        return mover.dirY;
    }
}
