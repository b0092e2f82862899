// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Narrows the scope where an element can be used; registered as {@code <useScopeOptimizer implementation=…/>}. */
public interface ScopeOptimizer {
  /** The scope the element's uses are restricted to, or null when this optimizer cannot tell. */
  @Nullable SearchScope getRestrictedUseScope(@NotNull PsiElement element);
}
