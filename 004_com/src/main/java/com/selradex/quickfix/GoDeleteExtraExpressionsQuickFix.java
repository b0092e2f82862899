/*
 * Quick fix that trims surplus values from the right side of a Go assignment, var spec or const
 * spec. applyFix takes the reported element's right-hand expression list, caps the count so the
 * first expression remains, and deletes from the end backwards.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVarSpec;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Removes the surplus values of an assignment or declaration whose right side has more expressions
 * than its left: the last count expressions, each with the comma before it.
 */
public final class GoDeleteExtraExpressionsQuickFix implements LocalQuickFix {
  /**
   * Number of trailing expressions to drop; applyFix caps it at the list size minus one, and zero
   * or less deletes nothing.
   */
  private final int myCountOfExpressionsToDelete;

  public GoDeleteExtraExpressionsQuickFix(int countOfExpressionsToDelete) {
    myCountOfExpressionsToDelete = countOfExpressionsToDelete;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.delete.extra.expressions.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    if (element == null || !element.isValid()) return;
    List<GoExpression> right;
    if (element instanceof GoAssignmentStatement assignment) right = assignment.getExpressionList();
    else if (element instanceof GoVarSpec varSpec) right = varSpec.getRightExpressionsList();
    else if (element instanceof GoConstSpec constSpec) right = constSpec.getExpressionList();
    else return;
    // The first expression always stays, so at most size - 1 are removed.
    int count = Math.min(myCountOfExpressionsToDelete, right.size() - 1);
    // Walks down from the last index: with 4 expressions and count 2 it visits 3 and 2. An empty
    // list gives count -1, so the body never runs.
    for (int i = right.size() - 1; i >= right.size() - count; i--) {
      GoExpression expression = right.get(i);
      // The nearest sibling before the expression, past whitespace and comments, is taken as the
      // comma; deleteChildRange then removes it, the expression and everything between.
      PsiElement comma = PsiTreeUtil.skipWhitespacesAndCommentsBackward(expression);
      // With nothing before the expression the quick fix stops, and any extras not yet reached
      // stay.
      if (comma == null) return;
      expression.getParent().deleteChildRange(comma, expression);
    }
  }
}
