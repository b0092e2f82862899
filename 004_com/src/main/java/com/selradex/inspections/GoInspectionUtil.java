package com.selradex.inspections;

import com.selradex.psi.GoNamedElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers shared by the Go inspections and checks. */
public final class GoInspectionUtil {
  private GoInspectionUtil() {
  }

  /**
   * The part of the element a problem on it is shown on, relative to the element: the name of a declaration;
   * null for the whole element.
   */
  @Nullable
  public static TextRange getProblemRangeInElement(@NotNull PsiElement element) {
    if (element instanceof GoNamedElement named) {
      PsiElement identifier = named.getIdentifier();
      if (identifier != null && identifier != element && identifier.getTextLength() > 0) {
        return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
      }
    }
    return null;
  }
}
