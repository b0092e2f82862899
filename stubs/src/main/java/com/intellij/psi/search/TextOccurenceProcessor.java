// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface TextOccurenceProcessor {
  /** Called with the innermost element holding the occurrence and its offset there; false stops. */
  boolean execute(@NotNull PsiElement element, int offsetInElement);
}
