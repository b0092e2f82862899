// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;

/** A usage of an element that a move or rename changes, with the element it refers to. */
public class MoveRenameUsageInfo extends UsageInfo {
  private final PsiElement myReferencedElement;

  public MoveRenameUsageInfo(@NotNull PsiReference reference, PsiElement referencedElement) {
    super(reference);
    myReferencedElement = referencedElement;
  }

  public PsiElement getReferencedElement() {
    return myReferencedElement;
  }
}
