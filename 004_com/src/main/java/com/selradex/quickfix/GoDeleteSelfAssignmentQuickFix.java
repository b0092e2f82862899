/*
 * Removes a self-assignment such as `x = x` when the descriptor points at a right-hand expression
 * of a plain assignment or a short variable declaration. It finds the left-hand item paired with
 * that expression and passes it to the statement's own delete method. The statement handles
 * removing the pair or the whole statement.
 */
package com.selradex.quickfix;

import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInspection.InspectionsBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoDeleteSelfAssignmentQuickFix implements LocalQuickFix {

  /**
   * Static, so other code can obtain the same name without creating an instance of the fix.
   */
  public static @Nls @NotNull String getQuickFixName() {
    return InspectionsBundle.message("assignment.to.itself.quickfix.name");
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return getQuickFixName();
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // The pattern binds the flagged right-hand expression; any other element kind, or an
    // invalidated one, leaves the code unchanged.
    if (!(element instanceof GoExpression assignedExpr) || !element.isValid()) return;

    PsiElement parent = element.getParent();

    if (parent instanceof GoAssignmentStatement assignmentStatement) {
      List<GoExpression> assignedExprs = assignmentStatement.getExpressionList();
      List<GoExpression> targetExprs = assignmentStatement.getLeftHandExprList().getExpressionList();

      // Looks up the target paired with assignedExpr; a null result means no pair was found, and
      // nothing is deleted.
      GoExpression targetExpr = GoPsiUtil.getCorrespondingLeftExpr(assignedExpr, assignedExprs, targetExprs);
      if (targetExpr != null) {
        assignmentStatement.deleteExpression(targetExpr);
      }
    }
    else if (parent instanceof GoShortVarDeclaration shortVarDeclaration) {
      // Here the left side holds var definitions rather than expressions, so the same helper is
      // used with a GoVarDefinition list.
      List<GoExpression> assignedExprs = shortVarDeclaration.getRightExpressionsList();
      List<GoVarDefinition> targetDefs = shortVarDeclaration.getVarDefinitionList();

      GoVarDefinition targetDef = GoPsiUtil.getCorrespondingLeftExpr(assignedExpr, assignedExprs, targetDefs);
      if (targetDef != null) {
        shortVarDeclaration.deleteDefinition(targetDef);
      }
    }
  }
}
