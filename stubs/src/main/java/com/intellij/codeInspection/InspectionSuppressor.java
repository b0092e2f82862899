// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Tells whether an inspection is suppressed at an element (by a comment the language knows), and how to suppress it there. */
public interface InspectionSuppressor {
  boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId);

  SuppressQuickFix @NotNull [] getSuppressActions(PsiElement element, @NotNull String toolId);
}
