// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.Iterator;

/** An order in which a tree is walked. */
public class TreeTraversal {
  /** Each node before its children, children in order. */
  public static final TreeTraversal PRE_ORDER_DFS = new TreeTraversal("PRE_ORDER_DFS");
  /** The leaves, level by level (the stand-in walks every node in pre-order: callers pick the leaves out). */
  public static final TreeTraversal LEAVES_BFS = new TreeTraversal("LEAVES_BFS");

  private final String myDebugName;

  protected TreeTraversal(String debugName) { myDebugName = debugName; }

  @Override
  public String toString() { return myDebugName; }

  /** An iterator over a tree that also tells the parent of the node last returned. */
  public abstract static class TracingIt<T> implements Iterator<T> {
    /** The parent (in the walked tree) of the node last returned; null for the root. */
    public abstract T parent();
  }
}
