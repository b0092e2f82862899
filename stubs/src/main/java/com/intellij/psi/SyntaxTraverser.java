// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/** Walks a PSI or AST tree from a root, with conditions on which nodes to expand, skip or keep. */
public final class SyntaxTraverser<T> implements Iterable<T> {
  /** How to get the children and parent of a node. */
  public abstract static class Api<T> {
    public abstract @Nullable T first(@NotNull T node);

    public abstract @Nullable T next(@NotNull T node);

    public abstract @Nullable T parent(@NotNull T node);

    public abstract @Nullable TextRange rangeOf(@NotNull T node);

    public @NotNull JBIterable<T> children(@NotNull T node) {
      return JBIterable.generate(first(node), this::next);
    }

    public @NotNull JBIterable<T> parents(@Nullable T node) {
      return JBIterable.generate(node, this::parent);
    }
  }

  private static final Api<PsiElement> PSI_API = new Api<>() {
    @Override public PsiElement first(@NotNull PsiElement node) { return node.getFirstChild(); }
    @Override public PsiElement next(@NotNull PsiElement node) { return node.getNextSibling(); }
    @Override public PsiElement parent(@NotNull PsiElement node) { return node instanceof PsiFile ? null : node.getParent(); }
    @Override public TextRange rangeOf(@NotNull PsiElement node) { return node.getTextRange(); }
  };

  private static final Api<ASTNode> AST_API = new Api<>() {
    @Override public ASTNode first(@NotNull ASTNode node) { return node.getFirstChildNode(); }
    @Override public ASTNode next(@NotNull ASTNode node) { return node.getTreeNext(); }
    @Override public ASTNode parent(@NotNull ASTNode node) { return node.getTreeParent(); }
    @Override public TextRange rangeOf(@NotNull ASTNode node) { return node.getTextRange(); }
  };

  private final Api<T> myApi;
  /** The tree's structure the traverser walks by. */
  public final Api<T> api;
  private final @Nullable T myRoot;
  private final Condition<? super T> myExpand;
  private final Condition<? super T> myIgnore;
  private final Condition<? super T> myFilter;
  private final @Nullable TextRange myRange;
  private final Condition<? super T> myRegard;

  private SyntaxTraverser(Api<T> api, T root, Condition<? super T> expand, Condition<? super T> ignore, Condition<? super T> filter, TextRange range,
                          Condition<? super T> regard) {
    myRegard = regard;
    myApi = api;
    this.api = api;
    myRoot = root;
    myExpand = expand;
    myIgnore = ignore;
    myFilter = filter;
    myRange = range;
  }

  public static @NotNull Api<PsiElement> psiApi() {
    return PSI_API;
  }

  public static @NotNull Api<ASTNode> astApi() {
    return AST_API;
  }

  public static @NotNull SyntaxTraverser<PsiElement> psiTraverser() {
    return new SyntaxTraverser<>(PSI_API, null, t -> true, t -> false, t -> true, null, t -> true);
  }

  public static @NotNull SyntaxTraverser<PsiElement> psiTraverser(@Nullable PsiElement root) {
    return psiTraverser().withRoot(root);
  }

  public static @NotNull SyntaxTraverser<ASTNode> astTraverser(@Nullable ASTNode root) {
    return new SyntaxTraverser<>(AST_API, root, t -> true, t -> false, t -> true, null, t -> true);
  }

  public @NotNull Api<T> getApi() {
    return myApi;
  }

  public @NotNull SyntaxTraverser<T> withRoot(@Nullable T root) {
    return new SyntaxTraverser<>(myApi, root, myExpand, myIgnore, myFilter, myRange, myRegard);
  }

  /** Only the children of nodes that pass are visited. */
  public @NotNull SyntaxTraverser<T> expand(@NotNull Condition<? super T> condition) {
    Condition<? super T> old = myExpand;
    return new SyntaxTraverser<>(myApi, myRoot, t -> old.value(t) && condition.value(t), myIgnore, myFilter, myRange, myRegard);
  }

  /** Nodes that pass are kept, their children are not visited. */
  public @NotNull SyntaxTraverser<T> expandAndSkip(@NotNull Condition<? super T> condition) {
    return expand(condition).filter(t -> !condition.value(t));
  }

  /** Nodes that pass (and all under them) are left out. */
  public @NotNull SyntaxTraverser<T> forceIgnore(@NotNull Condition<? super T> condition) {
    Condition<? super T> old = myIgnore;
    return new SyntaxTraverser<>(myApi, myRoot, myExpand, t -> old.value(t) || condition.value(t), myFilter, myRange, myRegard);
  }

  /** Only nodes that pass are in the result (all are still walked). */
  public @NotNull SyntaxTraverser<T> filter(@NotNull Condition<? super T> condition) {
    Condition<? super T> old = myFilter;
    return new SyntaxTraverser<>(myApi, myRoot, myExpand, myIgnore, t -> old.value(t) && condition.value(t), myRange, myRegard);
  }

  public <U> @NotNull JBIterable<U> filter(@NotNull Class<U> type) {
    return traverse().filter(type);
  }

  /** Only nodes that intersect the range are walked. */
  public @NotNull SyntaxTraverser<T> onRange(@NotNull TextRange range) {
    return new SyntaxTraverser<>(myApi, myRoot, myExpand, myIgnore, myFilter, range, myRegard);
  }

  private boolean skip(T node) {
    if (myIgnore.value(node)) return true;
    if (myRange == null) return false;
    TextRange r = myApi.rangeOf(node);
    return r != null && !r.intersects(myRange);
  }

  public @NotNull JBIterable<T> traverse() {
    return preOrderDfsTraversal();
  }

  public @NotNull JBIterable<T> preOrderDfsTraversal() {
    return JBIterable.from(new Iterable<T>() {
      @Override
      public @NotNull Iterator<T> iterator() {
        // The whole walk is collected into a list when iteration starts, unlike the platform's
        // lazy traversal, so taking only the first node still visits every node.
        List<T> result = new ArrayList<>();
        if (myRoot == null || skip(myRoot)) return result.iterator();
        Deque<T> stack = new ArrayDeque<>();
        stack.push(myRoot);
        while (!stack.isEmpty()) {
          T node = stack.pop();
          if (myFilter.value(node)) result.add(node);
          if (myExpand.value(node)) {
            List<T> children = myApi.children(node).filter(c -> !skip(c)).toList();
            for (int i = children.size() - 1; i >= 0; i--) stack.push(children.get(i));
          }
        }
        return result.iterator();
      }
    });
  }

  public @NotNull JBIterable<T> postOrderDfsTraversal() {
    return JBIterable.from(new Iterable<T>() {
      @Override
      public @NotNull Iterator<T> iterator() {
        List<T> result = new ArrayList<>();
        if (myRoot != null && !skip(myRoot)) post(myRoot, result);
        return result.iterator();
      }
    });
  }

  private void post(T node, List<T> result) {
    if (myExpand.value(node)) {
      for (T child : myApi.children(node)) if (!skip(child)) post(child, result);
    }
    if (myFilter.value(node)) result.add(node);
  }

  /** The same as {@link #breadthFirstTraversal()}. */
  public @NotNull JBIterable<T> bfsTraversal() {
    return breadthFirstTraversal();
  }

  public @NotNull JBIterable<T> breadthFirstTraversal() {
    return JBIterable.from(new Iterable<T>() {
      @Override
      public @NotNull Iterator<T> iterator() {
        List<T> result = new ArrayList<>();
        if (myRoot == null || skip(myRoot)) return result.iterator();
        Deque<T> queue = new ArrayDeque<>();
        queue.add(myRoot);
        while (!queue.isEmpty()) {
          T node = queue.poll();
          if (myFilter.value(node)) result.add(node);
          if (myExpand.value(node)) for (T child : myApi.children(node)) if (!skip(child)) queue.add(child);
        }
        return result.iterator();
      }
    });
  }

  public @NotNull JBIterable<T> children(@NotNull T node) {
    return myApi.children(node).filter(c -> !skip(c));
  }

  public @NotNull JBIterable<T> parents(@Nullable T node) {
    return myApi.parents(node);
  }

  @Override
  public @NotNull Iterator<T> iterator() {
    return traverse().iterator();
  }

  public @NotNull List<T> toList() {
    return traverse().toList();
  }

  public @Nullable T first() {
    return traverse().first();
  }

  /** Only nodes that pass (and the root) make up the walked tree; the children of others are taken as their parent's. */
  public @NotNull SyntaxTraverser<T> regard(@NotNull Condition<? super T> condition) {
    // Only traverse(TreeTraversal) reads the regard condition in this stub; the pre-order,
    // post-order and breadth-first walks ignore it, whereas the platform applies it to every walk.
    Condition<? super T> old = myRegard;
    return new SyntaxTraverser<>(myApi, myRoot, myExpand, myIgnore, myFilter, myRange, t -> old.value(t) && condition.value(t));
  }

  /** The walk in the given order; its iterator is a {@link com.intellij.util.containers.TreeTraversal.TracingIt}. */
  public @NotNull JBIterable<T> traverse(@NotNull com.intellij.util.containers.TreeTraversal traversal) {
    // The traversal argument is ignored: nodes always come in pre-order, as walk visits them,
    // while the platform walks in the order the argument names.
    return JBIterable.from(new Iterable<T>() {
      @Override
      public @NotNull Iterator<T> iterator() {
        List<T> nodes = new ArrayList<>();
        List<T> parents = new ArrayList<>();
        if (myRoot != null && !skip(myRoot)) walk(myRoot, null, nodes, parents);
        return new com.intellij.util.containers.TreeTraversal.TracingIt<T>() {
          private int index = -1;

          @Override
          public boolean hasNext() { return index + 1 < nodes.size(); }

          @Override
          public T next() {
            if (!hasNext()) throw new java.util.NoSuchElementException();
            return nodes.get(++index);
          }

          @Override
          public T parent() { return index < 0 ? null : parents.get(index); }
        };
      }
    });
  }

  private void walk(T node, T parent, List<T> nodes, List<T> parents) {
    boolean kept = node == myRoot || myRegard.value(node);
    if (kept && myFilter.value(node)) {
      nodes.add(node);
      parents.add(parent);
    }
    if (myExpand.value(node)) {
      for (T child : myApi.children(node)) if (!skip(child)) walk(child, kept ? node : parent, nodes, parents);
    }
  }
}
