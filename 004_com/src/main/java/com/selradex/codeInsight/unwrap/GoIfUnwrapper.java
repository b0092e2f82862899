/*
 * Unwraps an if statement by extracting its init statement, if present, and the statements of its
 * then-block beside it, and then deleting the whole if, including any else branch.
 */
package com.selradex.codeInsight.unwrap;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoStatement;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoIfUnwrapper extends GoUnwrapper {
  public GoIfUnwrapper() {
    super(GoBundle.message("go.unwrap.if"));
  }

  @Override
  public boolean isApplicableTo(@NotNull PsiElement e) {
    // An if statement whose parent is an else statement is excluded.
    return e instanceof GoIfStatement && !(e.getParent() instanceof GoElseStatement);
  }

  @Override
  protected void doUnwrap(PsiElement element, Context context) throws IncorrectOperationException {
    GoIfStatement ifStatement = (GoIfStatement)element;

    List<GoStatement> allStatements = new SmartList<>();
    // For "if x := f(); x > 0 { g(x) }" the extracted list is x := f() followed by g(x).
    ContainerUtil.addIfNotNull(allStatements, ifStatement.getInitStatement());
    allStatements.addAll(ifStatement.getBlock() != null ? ifStatement.getBlock().getStatementList() : Collections.emptyList());
    if (!context.prepareToExtractToOuterBlock(allStatements)) return;
    context.extractElements(allStatements, ifStatement);
    context.delete(ifStatement);
  }
}
