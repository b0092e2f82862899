// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/** A result that is plain text. */
public class TextResult implements Result {
  private final String myText;

  public TextResult(@NotNull String text) {
    myText = text;
  }

  public @NotNull String getText() {
    return myText;
  }

  @Override
  public boolean equalsToText(String text, PsiElement context) {
    return text.equals(myText);
  }

  @Override
  public String toString() {
    return myText;
  }

  @Override
  public void handleFocused(PsiFile psiFile, Document document, int segmentStart, int segmentEnd) {
  }
}
