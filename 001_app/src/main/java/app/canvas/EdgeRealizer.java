package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the edge realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface EdgeRealizer {
}
