// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.actions.lists;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A list element (an argument list, a literal's body …) with the elements that split or join moves. */
public final class ListWithElements {
  private final PsiElement myList;
  private final List<? extends PsiElement> myElements;

  public ListWithElements(@NotNull PsiElement list, @NotNull List<? extends PsiElement> elements) {
    myList = list;
    myElements = elements;
  }

  public @NotNull PsiElement getList() {
    return myList;
  }

  public @NotNull List<? extends PsiElement> getElements() {
    return myElements;
  }
}
