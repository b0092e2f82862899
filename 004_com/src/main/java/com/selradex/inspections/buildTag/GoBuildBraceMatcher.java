/*
 * Sets up brace matching for build expressions: parentheses are the single, non-structural pair,
 * and a closing paren is auto-inserted only when nothing follows the opening one.
 */
package com.selradex.inspections.buildTag;

import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoBuildBraceMatcher implements PairedBraceMatcher {
  public static final BracePair[] PAIRS = {new BracePair(GoBuildToken.LPAREN, GoBuildToken.RPAREN, false)};

  @Override
  public BracePair @NotNull [] getPairs() {
    return PAIRS;
  }

  @Override
  public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
    // A null context type means no token follows the opening paren.
    return contextType == null;
  }

  @Override
  public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
    return openingBraceOffset;
  }
}
