package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the content realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface ContentRealizer {
}
