package G.reflect;

/**
 * What the canvas events know of an edge (core.reflect.EdgeRef is one).
 */
public interface EdgeRef {
}
