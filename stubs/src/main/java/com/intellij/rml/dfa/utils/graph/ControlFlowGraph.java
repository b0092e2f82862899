// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.utils.graph;

/** A graph with its entry and exit nodes. */
public final class ControlFlowGraph<T> {
  private final Graph<T> graph;
  private final T entry;
  private final T exit;

  public ControlFlowGraph(Graph<T> graph, T entry, T exit) {
    this.graph = graph;
    this.entry = entry;
    this.exit = exit;
  }

  public Graph<T> getGraph() { return graph; }

  public T getEntry() { return entry; }

  public T getExit() { return exit; }
}
