package app.canvas;

/**
 * One end of an interval on an axis, and whether it belongs to the interval.
 */
public record Bound(double value, boolean inclusive) {
}
