// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@FunctionalInterface
public interface PsiElementProcessor<T extends PsiElement> {
  /** Returns false to stop. */
  boolean execute(@NotNull T element);

  /** Keeps every element. */
  class CollectElements<T extends PsiElement> implements PsiElementProcessor<T> {
    private final Collection<T> myCollection;

    public CollectElements() {
      this(new ArrayList<>());
    }

    public CollectElements(@NotNull Collection<T> collection) {
      myCollection = collection;
    }

    public @NotNull Collection<T> getCollection() {
      return myCollection;
    }

    @SuppressWarnings("unchecked")
    public T @NotNull [] toArray(T @NotNull [] array) {
      return myCollection.toArray(array);
    }

    @Override
    public boolean execute(@NotNull T element) {
      myCollection.add(element);
      return true;
    }
  }

  /** Keeps the first element found and stops. */
  class FindElement<T extends PsiElement> implements PsiElementProcessor<T> {
    private T myFoundElement;

    public boolean isFound() {
      return myFoundElement != null;
    }

    public T getFoundElement() {
      return myFoundElement;
    }

    public boolean setFound(T element) {
      myFoundElement = element;
      return false;
    }

    @Override
    public boolean execute(@NotNull T element) {
      return setFound(element);
    }
  }

  /** Keeps elements until it holds the limit, then stops. */
  class CollectElementsWithLimit<T extends PsiElement> implements PsiElementProcessor<T> {
    private final Collection<T> myCollection;
    private final int myLimit;
    private boolean myOverflow;

    public CollectElementsWithLimit(int limit) {
      this(limit, new ArrayList<>());
    }

    public CollectElementsWithLimit(int limit, @NotNull Collection<T> collection) {
      myLimit = limit;
      myCollection = collection;
    }

    public @NotNull Collection<T> getCollection() {
      return myCollection;
    }

    public boolean isOverflow() {
      return myOverflow;
    }

    @Override
    public boolean execute(@NotNull T element) {
      if (myCollection.size() >= myLimit) {
        myOverflow = true;
        return false;
      }
      myCollection.add(element);
      // This stub returns false as soon as the element that reaches the limit is added, so a
      // search that obeys it stops before isOverflow can turn true. The platform returns true
      // there and sets the overflow flag only when one more element arrives.
      return myCollection.size() < myLimit;
    }
  }
}
