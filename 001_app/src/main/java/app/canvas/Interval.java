package app.canvas;

/**
 * A position with a lower and an upper bound, ordered by its position.
 */
final class Interval implements Comparable {
    
    /**
     * The position used for ordering.
     */
    final double position;

    /**
     * The lower bound of this interval.
     */
    private final Bound lowerBound;
    
    /**
     * The upper bound of this interval.
     */
    private final Bound upperBound;

    /**
     *  Compares this object with the specified object for order. Returns
     * a negative integer, zero, or a positive integer as this object is
     *  less than, equal to, or greater than the specified object.
     *
     * @param obj the Object to be compared.
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     * @throws ClassCastException if the specified object's type prevents it
     *                         from being compared to this Object.
     */
    public int compareTo(final Object obj) {
        // The bounds take no part in the ordering; only positions are compared. A non-Interval
        // argument fails the cast with ClassCastException.
        return app.util.MathUtil.compare(position, ((Interval) obj).position);
    }

    /**
     * Creates a new Interval object.
     *
     * @param position the position of the interval
     * @param minMax the lower bound
     * @param nextMinMax the upper bound
     */
    protected Interval(final double position, final Bound minMax,
        final Bound nextMinMax) {
        // Position is final and fixes this interval's place in any sorted order for its whole
        // life.
        this.position = position;
        this.lowerBound = minMax;
        this.upperBound = nextMinMax;
    }

    /**
     * Returns the paintable associated with this interval.
     *
     * @return always <code>null</code>
     */
    public Paintable paintable() {
        return null;
    }

    /**
     * Creates and returns the item for this interval.
     *
     * @param plotsHorizontal flag passed on to the created item
     * @return the created item
     */
    public IntervalItem createItem(final boolean plotsHorizontal) {
        // Each call creates a new item. The 0.5 and both null arguments are the same for every
        // interval; only the flag and the position vary.
        return new DefaultIntervalItem(this, 0.5,
            null, plotsHorizontal, position, null);
    }
    
    /**
     * Returns the upper bound of the interval.
     *
     * @param first the interval
     * @return the upper bound
     */
    static Bound upperBound(final Interval first) {
        // Static access to the private bounds for other classes of the package, which cannot reach
        // the fields directly.
        return first.upperBound;
    }

    /**
     * Returns the lower bound of the interval.
     *
     * @param first the interval
     * @return the lower bound
     */
    static Bound lowerBound(final Interval first) {
        return first.lowerBound;
    }
}
