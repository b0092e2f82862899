// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.utils.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** A directed graph of the nodes handed in, with the edges the successor function gives. */
public final class Graph<T> {
  private final List<T> nodes;
  private final Map<T, List<T>> outgoing = new LinkedHashMap<>();
  private final Map<T, List<T>> incoming = new HashMap<>();

  public Graph(List<T> nodes, Function<T, ? extends List<T>> successors) {
    this.nodes = List.copyOf(nodes);
    for (T n : nodes) incoming.put(n, new ArrayList<>());
    for (T n : nodes) {
      List<T> out = List.copyOf(successors.apply(n));
      outgoing.put(n, out);
      for (T m : out) incoming.computeIfAbsent(m, k -> new ArrayList<>()).add(n);
    }
  }

  public List<T> nodes() { return nodes; }

  public List<T> outgoingNodes(T node) { return outgoing.getOrDefault(node, List.of()); }

  public List<T> incomingNodes(T node) { return incoming.getOrDefault(node, List.of()); }

  /** The same nodes with every edge turned around. */
  public Graph<T> inverted() { return new Graph<>(nodes, this::incomingNodes); }
}
