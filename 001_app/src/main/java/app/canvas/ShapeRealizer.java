package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the shape realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface ShapeRealizer {
}
