package app.hierarchy.tree;

/**
 * A part of a node configuration of {@link app.canvas.RealizerConfigRegistry}: the style realizer.
 */
public interface StyleRealizer {
}
