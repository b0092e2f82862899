package G.graph;

/**
 * The graph type the GraphML handlers read into and write from.
 */
public class HierarchyGroup extends core.reflect.HierarchyGroup {
}
