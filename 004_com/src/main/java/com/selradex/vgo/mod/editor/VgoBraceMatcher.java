/*
 * Tells the editor which tokens pair up as braces, namely parentheses and square brackets, with
 * neither pair marked structural. The code construct for a brace is taken to start at the brace
 * itself.
 */
package com.selradex.vgo.mod.editor;

import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoBraceMatcher implements PairedBraceMatcher {
  public static final BracePair[] PAIRS = new BracePair[]{
    new BracePair(VgoTypes.LPAREN, VgoTypes.RPAREN, false),
    new BracePair(VgoTypes.LBRACK, VgoTypes.RBRACK, false)
  };

  @Override
  public BracePair @NotNull [] getPairs() {
    return PAIRS;
  }

  @Override
  public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
    // Returning true permits auto-inserting the closing brace whatever token follows.
    return true;
  }

  @Override
  public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
    return openingBraceOffset;
  }
}
