package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the bend realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface BendRealizer {
}
