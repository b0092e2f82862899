package app.canvas;

import java.awt.geom.AffineTransform;

/**
 * Segments link to their neighbours both ways through previous and next; the getters expose them
 * as PathNode.
 */
abstract class PathSegmentNode implements PathNode
{
    PathSegmentNode previous;
    PathSegmentNode next;
    
    abstract int appendTo(double[] point, AffineTransform trans);
    abstract int appendTo(float[] point, AffineTransform trans);
    
    public PathNode getPrevious()
    {
        return previous;
    }
    
    public PathNode getNext()
    {
        return next;
    }
}
