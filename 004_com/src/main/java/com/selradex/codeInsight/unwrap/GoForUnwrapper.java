/*
 * Unwraps a for loop into straight-line code. The first statement of its for clause, if there is
 * one, and the body statements are extracted beside the loop, and then the loop is deleted.
 */
package com.selradex.codeInsight.unwrap;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoStatement;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoForUnwrapper extends GoUnwrapper {
  public GoForUnwrapper() {
    super(GoBundle.message("go.unwrap.for"));
  }

  @Override
  public boolean isApplicableTo(@NotNull PsiElement e) {
    return e instanceof GoForStatement;
  }

  @Override
  protected void doUnwrap(PsiElement element, Context context) throws IncorrectOperationException {
    GoForStatement forStatement = (GoForStatement)element;
    GoForClause forClause = forStatement.getForClause();

    List<GoStatement> allStatements = new SmartList<>();
    if (forClause != null) {
      // Only the first item of the clause's statement list is kept; the rest of the clause is
      // dropped.
      ContainerUtil.addIfNotNull(allStatements, ContainerUtil.getFirstItem(forClause.getStatementList()));
    }

    allStatements.addAll(forStatement.getBlock() != null ? forStatement.getBlock().getStatementList() : Collections.emptyList());
    // Statements are extracted in list order, so the clause statement comes before the body. If
    // preparation is refused, the loop is left untouched.
    if (!context.prepareToExtractToOuterBlock(allStatements)) return;
    context.extractElements(allStatements, forStatement);
    context.delete(forStatement);
  }
}
