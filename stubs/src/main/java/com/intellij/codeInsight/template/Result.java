// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** The value a template expression computes; its text is {@link #toString()}. */
public interface Result {
  boolean equalsToText(String text, PsiElement context);

  @Override
  String toString();

  void handleFocused(PsiFile psiFile, Document document, int segmentStart, int segmentEnd);
}
