package app.canvas;

/**
 * A part of a {@link StyleEntry}: the bend handler, which moves an edge's bends. {@link StyleRegistry} keys it by this type.
 */
public interface K {
}
