// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.FileModifier;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public interface LocalQuickFix extends QuickFix<ProblemDescriptor>, FileModifier {
  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];

  /** The given fixes without the nulls. */
  static LocalQuickFix[] notNullElements(LocalQuickFix... fixes) {
    return java.util.Arrays.stream(fixes).filter(java.util.Objects::nonNull).toArray(LocalQuickFix[]::new);
  }

  /**
   * This is always empty here; by default the platform previews a fix by applying it to a copy of
   * the file.
   */
  default com.intellij.codeInsight.intention.preview.IntentionPreviewInfo generatePreview(Project project, ProblemDescriptor previewDescriptor) {
    return com.intellij.codeInsight.intention.preview.IntentionPreviewInfo.EMPTY;
  }

  @Override
  default PsiElement getElementToMakeWritable(PsiFile currentFile) { return currentFile; }

  @Override
  default boolean startInWriteAction() { return true; }
}
