package app.canvas;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Comparator;

import app.geom.Point2D2;

class PathDistanceComparator implements Comparator
{
    private final AffineTransform transform;
    private final double[]                 cur1;
    private final double[]                 cur2;
    private final Point2D2                    pivot;
    private final PathSorter                pathSorter;
    
    PathDistanceComparator(
    final PathSorter _pathSorter, final AffineTransform _transform,
    final double[] _cur1, final double[] _cur2, final Point2D2 _pivot)
    {
        pathSorter = _pathSorter;
        transform   = _transform;
        cur1        = _cur1;
        cur2        = _cur2;
        pivot       = _pivot;
    }
    
    public int compare(final Object o1, final Object o2)
    {
        final boolean debug        = Entity.flag;
        final GeneralPath p1 = (GeneralPath) o1;
        final GeneralPath p2 = (GeneralPath) o2;
        
        final PathIterator i1 = p1.getPathIterator(transform, 1.0);
        final PathIterator i2 = p2.getPathIterator(transform, 1.0);
        
        do
        {
            if (i1.isDone())
                break;
            
            // When all compared points tie, the path with more segments sorts first: a longer p1
            // returns -1 here, a longer p2 returns 1 below, and equal lengths return 0.
            if (i2.isDone())
                return -1;
            
            i1.currentSegment(cur1);
            i2.currentSegment(cur2);
            
            final double px = PathSorter.distance(pathSorter, cur1[0], cur1[1], pivot.x, pivot.y);
            final double py = PathSorter.distance(pathSorter, cur2[0], cur2[1], pivot.x, pivot.y);
            
            if (px<py)
                return -1;
            if (px>py)
                return 1;
            
            i1.next();
            i2.next();
        }
        while (!debug);
        
        if (!i2.isDone())
            return 1;
        else
            return 0;
    }
}
