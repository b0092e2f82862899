package app.canvas;

/**
 * A part of a {@link StyleEntry}: the label painter. {@link StyleRegistry} keys it by this type.
 */
public interface LP {
}
