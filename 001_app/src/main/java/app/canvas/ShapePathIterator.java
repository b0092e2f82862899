package app.canvas;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * A {@link java.awt.geom.PathIterator} that walks over a linked chain of
 * {@link PathSegmentNode}s.
 */
final class ShapePathIterator implements PathIterator {

    /** The current head of the path. */
    private PathSegmentNode segments;

    /** The affine transform to be applied to the shape. */
    private final AffineTransform transform;

    /** The winding rule to be returned by {@link #getWindingRule()}. */
    private final int windingRule;

    /**
     * Creates a new path iterator on the given path, transformed using the
     * given affine transform and using the given winding rule.
     * 
     * @param segments
     *            The head of the path.
     * @param transform
     *            The affine transform to apply to the path.
     * @param windingRule
     *            The winding rule.
     */
    ShapePathIterator(final PathSegmentNode segments,
            final AffineTransform transform, final int windingRule) {
        this.segments = segments;
        this.transform = transform;
        this.windingRule = windingRule;
    }

    /**
     * @see java.awt.geom.PathIterator#currentSegment(float[])
     */
    public int currentSegment(final float[] coordinates) {
        // Callers must check isDone() first. At the end of the chain segments is null, and this
        // call would throw a NullPointerException.
        return segments.appendTo(coordinates, transform);
    }

    /**
     * @see java.awt.geom.PathIterator#currentSegment(double[])
     */
    public int currentSegment(double[] coordinates) {
        return segments.appendTo(coordinates, transform);
    }

    /**
     * @see java.awt.geom.PathIterator#getWindingRule()
     */
    public int getWindingRule() {
        return windingRule;
    }

    /**
     * @see java.awt.geom.PathIterator#isDone()
     */
    public boolean isDone() {
        // Done once next() has stepped past the last node, whose next is null. An iterator created
        // with a null head is done from the start.
        return segments == null;
    }

    /**
     * @see java.awt.geom.PathIterator#next()
     */
    public void next() {
        // Advances the field itself and keeps no reference to the original head, so the iterator
        // can be walked only once.
        segments = segments.next;
    }
}
