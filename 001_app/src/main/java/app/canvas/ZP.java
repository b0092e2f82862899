package app.canvas;

/**
 * A part of a {@link StyleEntry}: the selection style. {@link StyleRegistry} keys it by this type.
 */
public interface ZP {
}
