// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

/** Turns an occurrence of a searched word into the references found there. */
public abstract class RequestResultProcessor {
  private final Object[] myEquality;

  protected RequestResultProcessor(Object @NotNull ... equality) {
    myEquality = equality;
  }

  /**
   * Called for the element at the occurrence and for each of its parents up to the file, with the occurrence's offset in
   * that element; false stops the search.
   */
  public abstract boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement,
                                                @NotNull Processor<? super PsiReference> consumer);

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && java.util.Arrays.equals(myEquality, ((RequestResultProcessor)o).myEquality);
  }

  @Override
  public int hashCode() {
    return java.util.Arrays.hashCode(myEquality);
  }
}
