// Stand-in for the host platform: only what this project calls.
package com.intellij.pom;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A PSI element that wraps a {@link PomTarget}. */
public interface PomTargetPsiElement extends PsiElement {
  @NotNull PomTarget getTarget();
}
