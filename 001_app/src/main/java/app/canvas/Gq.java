package app.canvas;

/**
 * A part of a {@link StyleEntry}: the port style. {@link StyleRegistry} keys it by this type.
 */
public interface Gq {
}
