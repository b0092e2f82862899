package app.canvas;

import app.geom.Point;

/**
 * Exposes two points of a pair, first and second.
 */
public interface EndpointPair
{
    Point getFirst();

    Point getSecond();
}
