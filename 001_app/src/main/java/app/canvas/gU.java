package app.canvas;

/**
 * A part of a {@link StyleEntry}: the text style. {@link StyleRegistry} keys it by this type.
 */
public interface gU {
}
