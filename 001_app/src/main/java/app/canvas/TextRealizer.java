package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the text realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface TextRealizer {
}
