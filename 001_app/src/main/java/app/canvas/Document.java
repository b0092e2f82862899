package app.canvas;

import core.reflect.HierarchyNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Loads the nodes of a graph for display through a loader. A node the loader cannot finish at once
 * stays pending until finished is called for it; no further node is loaded while any is pending.
 */
public class Document {
  final Set<HierarchyNode> pending = new LinkedHashSet<>();
  private final Predicate<HierarchyNode> loader;

  /** The loader returns true when it loaded the node at once, false when it finishes later. */
  public Document(Predicate<HierarchyNode> loader) {
    this.loader = loader;
  }

  void load(HierarchyNode node) {
    if (!loader.test(node)) pending.add(node);
  }

  public void finished(HierarchyNode node) {
    pending.remove(node);
  }

  /** Steps through the nodes in order, one load per step while nothing is pending. */
  public PendingCheck loadAll(java.util.List<HierarchyNode> nodes) {
    return new PendingItemIterator(this, new ArrayList<>(nodes));
  }
}
