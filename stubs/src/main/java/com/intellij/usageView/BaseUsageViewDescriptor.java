// Stand-in for the host platform: only what this project calls.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** A usage view descriptor of the given elements, with plain texts. */
public class BaseUsageViewDescriptor implements UsageViewDescriptor {
  private final PsiElement[] myElements;

  public BaseUsageViewDescriptor(PsiElement... elements) {
    myElements = elements;
  }

  @Override
  public PsiElement @NotNull [] getElements() {
    return myElements;
  }

  @Override
  public String getProcessedElementsHeader() {
    return "Element";
  }

  @Override
  public @NotNull String getCodeReferencesText(int usagesCount, int filesCount) {
    return "References (" + usagesCount + " in " + filesCount + " files)";
  }
}
