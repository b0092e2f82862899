package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the line style realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface LineStyleRealizer {
}
