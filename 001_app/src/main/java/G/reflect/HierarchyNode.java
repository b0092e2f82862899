package G.reflect;

/**
 * What the canvas events know of a node (core.reflect.HierarchyNode is one).
 */
public interface HierarchyNode {
}
