package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the label realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface LabelRealizer {
}
