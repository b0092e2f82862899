package app.canvas;

/**
 * A part of a {@link StyleEntry}: the group style. {@link StyleRegistry} keys it by this type.
 */
public interface bL {
}
