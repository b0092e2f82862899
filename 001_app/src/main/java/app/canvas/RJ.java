package app.canvas;

/**
 * A part of a {@link StyleEntry}: the shape style. {@link StyleRegistry} keys it by this type.
 */
public interface RJ {
}
