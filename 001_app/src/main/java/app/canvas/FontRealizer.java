package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the font realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface FontRealizer {
}
