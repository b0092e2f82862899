package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the decoration realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface DecorationRealizer {
}
