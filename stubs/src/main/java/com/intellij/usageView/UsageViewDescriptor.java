// Stand-in for the host platform: only what this project calls.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Describes what a refactoring's usage view shows. */
public interface UsageViewDescriptor {
  PsiElement @NotNull [] getElements();

  String getProcessedElementsHeader();

  @NotNull String getCodeReferencesText(int usagesCount, int filesCount);
}
