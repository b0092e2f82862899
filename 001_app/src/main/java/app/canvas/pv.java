package app.canvas;

/**
 * A part of a {@link StyleEntry}: the port renderer. {@link StyleRegistry} keys it by this type.
 */
public interface pv {
}
