package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the arrow realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface ArrowRealizer {
}
