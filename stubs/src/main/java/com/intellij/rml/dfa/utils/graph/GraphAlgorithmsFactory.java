// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.utils.graph;

public final class GraphAlgorithmsFactory {
  private static final GraphAlgorithmsFactory INSTANCE = new GraphAlgorithmsFactory();

  public static GraphAlgorithmsFactory getInstance() { return INSTANCE; }

  public <T> GraphAlgorithms<T> createAlgorithms(Graph<T> graph) { return new GraphAlgorithms<>(graph); }
}
