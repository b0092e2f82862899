package app.canvas;

/**
 * A part of a {@link StyleEntry}: the handle style. {@link StyleRegistry} keys it by this type.
 */
public interface Rd {
}
