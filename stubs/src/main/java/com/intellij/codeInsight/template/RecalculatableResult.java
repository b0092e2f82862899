// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;

/** A result told when the template has put its text into the document. */
public interface RecalculatableResult extends Result {
  void handleRecalc(PsiFile psiFile, Document document, int segmentStart, int segmentEnd);
}
