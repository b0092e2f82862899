// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public interface FileModifier {
  default boolean startInWriteAction() { return true; }

  default PsiElement getElementToMakeWritable(PsiFile currentFile) { return currentFile; }

  /**
   * Always this here; the platform default can give null after checking the action's fields.
   */
  default FileModifier getFileModifierForPreview(PsiFile target) { return this; }

  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
  @interface SafeFieldForPreview { }

  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
  @interface SafeTypeForPreview { }
}
