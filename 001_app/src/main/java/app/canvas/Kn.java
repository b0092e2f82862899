package app.canvas;

/**
 * A part of a {@link StyleEntry}: the configuration. {@link StyleRegistry} keys it by this type.
 */
public interface Kn {
}
