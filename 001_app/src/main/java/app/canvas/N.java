package app.canvas;

/**
 * A part of a {@link StyleEntry}: the shape renderer. {@link StyleRegistry} keys it by this type.
 */
public interface N {
}
