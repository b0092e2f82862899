package app.canvas;

/**
 * A part of a {@link StyleEntry}: the line style. {@link StyleRegistry} keys it by this type.
 */
public interface p1 {
}
