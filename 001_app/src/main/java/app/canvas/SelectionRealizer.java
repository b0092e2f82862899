package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the selection realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface SelectionRealizer {
}
