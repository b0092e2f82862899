package G.K.g;

/**
 * Lookup key of a GraphML read or write: the graphs being read or written, innermost last.
 */
public interface GC {
  void enterGraph(Object graph);

  void exitGraph();

  /** The graph whose elements are read or written now, or null outside of any. */
  Object currentGraph();
}
