package app.canvas;

/**
 * A part of a {@link StyleEntry}: the view factory. {@link StyleRegistry} keys it by this type.
 */
public interface GW {
}
