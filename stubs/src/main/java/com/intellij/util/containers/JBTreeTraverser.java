// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import com.intellij.util.Function;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/** Walks a tree from its root, the children of a node given by a function. */
public class JBTreeTraverser<T> {
  private final Function<? super T, ? extends Iterable<? extends T>> children;
  private final T root;

  public JBTreeTraverser(Function<? super T, ? extends Iterable<? extends T>> children) {
    this(children, null);
  }

  private JBTreeTraverser(Function<? super T, ? extends Iterable<? extends T>> children, T root) {
    this.children = children;
    this.root = root;
  }

  public static <T> JBTreeTraverser<T> from(Function<? super T, ? extends Iterable<? extends T>> children) {
    return new JBTreeTraverser<>(children);
  }

  public JBTreeTraverser<T> withRoot(T root) {
    return new JBTreeTraverser<>(children, root);
  }

  /** The root, then each subtree in order, each node before its children. */
  public JBIterable<T> preOrderDfsTraversal() {
    JBTreeTraverser<T> self = this;
    return new JBIterable<>() {
      @Override
      public Iterator<T> iterator() {
        List<T> result = new ArrayList<>();
        if (self.root == null) return result.iterator();
        Deque<T> stack = new ArrayDeque<>();
        stack.push(self.root);
        while (!stack.isEmpty()) {
          T node = stack.pop();
          result.add(node);
          List<T> kids = new ArrayList<>();
          Iterable<? extends T> it = children.fun(node);
          if (it != null) for (T kid : it) kids.add(kid);
          for (int i = kids.size() - 1; i >= 0; i--) stack.push(kids.get(i));
        }
        return result.iterator();
      }
    };
  }
}
