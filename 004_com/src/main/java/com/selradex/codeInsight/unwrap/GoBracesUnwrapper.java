/*
 * Unwraps a bare braced block statement: its inner statements are moved out into the enclosing
 * block, and the braced statement itself is removed.
 */
package com.selradex.codeInsight.unwrap;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoStatementImpl;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoBracesUnwrapper extends GoUnwrapper {
  public GoBracesUnwrapper() {
    super(CodeInsightBundle.message("unwrap.braces"));
  }

  @Override
  public boolean isApplicableTo(@NotNull PsiElement e) {
    // The exact-class comparison matches only plain GoStatementImpl instances, not subclasses. A
    // statement without a block is never offered.
    return e.getClass().equals(GoStatementImpl.class) && ((GoStatement)e).getBlock() != null;
  }

  @Override
  protected void doUnwrap(PsiElement element, Context context) throws IncorrectOperationException {
    GoBlock block = ((GoStatement)element).getBlock();
    List<GoStatement> blockStatements = block != null ? block.getStatementList() : Collections.emptyList();
    // If the context refuses extraction, the method returns before anything is moved or deleted.
    if (!context.prepareToExtractToOuterBlock(blockStatements)) return;
    context.extractFromBlock(block, element);
    context.delete(element);
  }
}
