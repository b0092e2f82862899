/*
 * Makes a reference from a text range inside a Go comment to one fixed target element. The target
 * is held through a smart pointer, so resolve can find it again after edits and returns null once
 * the element no longer exists.
 */
package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCommentDocLinkReference extends GoCommentReference {
  private final SmartPsiElementPointer<PsiElement> myTarget;

  public GoCommentDocLinkReference(@NotNull PsiComment element, @NotNull TextRange rangeInElement, @NotNull PsiElement target) {
    super(element, rangeInElement);
    myTarget = SmartPointerManager.createPointer(target);
  }

  @Override
  public @Nullable PsiElement resolve() {
    return myTarget.getElement();
  }
}
