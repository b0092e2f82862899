// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.editorActions.moveLeftRight;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** Names the parts of a list-like element (arguments, parameters, operands) that "move left/right" swaps. */
public abstract class MoveElementLeftRightHandler {
  public abstract PsiElement @NotNull [] getMovableSubElements(@NotNull PsiElement element);
}
