package app.hierarchy.tree;

import core.reflect.EdgeRef;
import core.reflect.HierarchyNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A walk over the edges below a node of a {@link HierarchyModel}'s nesting tree, yielding the graph node each reached
 * tree node stands for. Subclasses choose the start edge, the step and how to advance; the walk ends when it climbs
 * back to the start node's own entering edge ({@code endEdge}).
 */
abstract class EdgeIteratorBase implements Iterator<HierarchyNode> {
  EdgeRef currentEdge;
  EdgeRef nextEdge;
  final EdgeRef endEdge;
  HierarchyNode currentNode;
  boolean hasCurrent;
  private boolean advanced;

  EdgeIteratorBase(HierarchyModel model, HierarchyNode node) {
    this.endEdge = node.first();
    this.nextEdge = this.endEdge;
  }

  abstract EdgeRef initialEdge(HierarchyNode node);

  abstract EdgeRef stepEdge(EdgeRef edge);

  /** Moves to the next node: sets currentNode and hasCurrent. */
  abstract void advance();

  @Override
  public boolean hasNext() {
    if (!advanced) {
      advance();
      advanced = true;
    }
    return hasCurrent;
  }

  @Override
  public HierarchyNode next() {
    if (!hasNext()) throw new NoSuchElementException();
    advanced = false;
    return currentNode;
  }
}
