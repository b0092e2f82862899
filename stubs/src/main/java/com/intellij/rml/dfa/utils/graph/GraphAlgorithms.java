// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.utils.graph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Strongly connected components of a graph (Tarjan), listed so that a component comes before the
 * components it leads to; the topological index of a node is its place in that order.
 */
public final class GraphAlgorithms<T> {
  private final Graph<T> graph;
  private final List<List<T>> components = new ArrayList<>();
  private final Map<T, Integer> topologicalIndex = new HashMap<>();

  GraphAlgorithms(Graph<T> graph) {
    this.graph = graph;
    computeComponents();
    int i = 0;
    for (List<T> component : components) {
      for (T node : component) topologicalIndex.put(node, i++);
    }
  }

  public List<List<T>> getStronglyConnectedComponents() { return components; }

  public int topologicalIndex(T node) { return topologicalIndex.getOrDefault(node, -1); }

  private void computeComponents() {
    Map<T, Integer> index = new HashMap<>();
    Map<T, Integer> low = new HashMap<>();
    Deque<T> stack = new ArrayDeque<>();
    List<List<T>> reversed = new ArrayList<>();
    for (T root : graph.nodes()) {
      if (!index.containsKey(root)) strongConnect(root, index, low, stack, reversed);
    }
    // Tarjan finds sink components first; reversing gives the order of the edges.
    for (int i = reversed.size() - 1; i >= 0; i--) components.add(reversed.get(i));
  }

  private void strongConnect(T root, Map<T, Integer> index, Map<T, Integer> low, Deque<T> stack, List<List<T>> out) {
    // Iterative depth-first search, so deep graphs do not overflow the call stack.
    Deque<Object[]> work = new ArrayDeque<>();
    java.util.Set<T> onStack = new java.util.HashSet<>();
    index.put(root, index.size());
    low.put(root, index.get(root));
    stack.push(root);
    onStack.add(root);
    work.push(new Object[]{root, 0});
    while (!work.isEmpty()) {
      Object[] frame = work.peek();
      @SuppressWarnings("unchecked") T node = (T)frame[0];
      int next = (Integer)frame[1];
      List<T> succ = graph.outgoingNodes(node);
      if (next < succ.size()) {
        frame[1] = next + 1;
        T s = succ.get(next);
        if (!index.containsKey(s)) {
          index.put(s, index.size());
          low.put(s, index.get(s));
          stack.push(s);
          onStack.add(s);
          work.push(new Object[]{s, 0});
        }
        else if (onStack.contains(s)) {
          low.put(node, Math.min(low.get(node), index.get(s)));
        }
        continue;
      }
      work.pop();
      if (!work.isEmpty()) {
        @SuppressWarnings("unchecked") T parent = (T)work.peek()[0];
        low.put(parent, Math.min(low.get(parent), low.get(node)));
      }
      if (low.get(node).equals(index.get(node))) {
        List<T> component = new ArrayList<>();
        T w;
        do {
          w = stack.pop();
          onStack.remove(w);
          component.add(w);
        } while (w != node);
        out.add(component);
      }
    }
  }
}
