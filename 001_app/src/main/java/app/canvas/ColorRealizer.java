package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the color realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface ColorRealizer {
}
