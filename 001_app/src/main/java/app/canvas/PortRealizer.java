package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: the port realizer. {@link RealizerConfigRegistry} keys it by this type.
 */
public interface PortRealizer {
}
