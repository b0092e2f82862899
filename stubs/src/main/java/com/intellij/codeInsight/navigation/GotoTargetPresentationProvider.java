// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.navigation;

import com.intellij.platform.backend.presentation.TargetPresentation;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Presents the targets of a go-to action; null leaves an element to another provider. */
public interface GotoTargetPresentationProvider {
  @Nullable TargetPresentation getTargetPresentation(@NotNull PsiElement element, boolean differentNames);
}
