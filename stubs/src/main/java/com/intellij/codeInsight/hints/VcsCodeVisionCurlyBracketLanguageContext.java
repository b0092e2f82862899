// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.awt.event.MouseEvent;

/** Tells the code-author hint which elements of a language with braces it stands above, and what a click does. */
public abstract class VcsCodeVisionCurlyBracketLanguageContext {
  public abstract boolean isAccepted(@NotNull PsiElement element);

  public abstract void handleClick(@NotNull MouseEvent mouseEvent, @NotNull Editor editor, @NotNull PsiElement element);

  protected abstract boolean isRBrace(@NotNull PsiElement element);
}
