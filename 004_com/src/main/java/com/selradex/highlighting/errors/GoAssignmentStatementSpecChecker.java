/*
 * Validates Go assignment statements in three steps and stops at the first one that fails. The
 * steps are the left-hand operands, then the operator's form, then the balance between the
 * left-hand and right-hand expression counts. Each failing step reports its own errors through the
 * shared holder.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoAssignOp;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;

public class GoAssignmentStatementSpecChecker extends GoSpecCheckerBase {
  public GoAssignmentStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitAssignmentStatement(@NotNull GoAssignmentStatement assignmentStatement) {
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(assignmentStatement);
    // Returning here keeps an invalid left side from also producing operator or count errors on
    // the same statement.
    if (!GoSpecCheckerUtil.checkLeftHandSideOfAssignment(assignmentStatement.getLeftHandExprList().getExpressionList(), myHolder, context)) {
      return;
    }

    // The operator check must pass before counts are compared, so a bad operator gives one error
    // and not two.
    if (!checkAssignOperation(assignmentStatement)) return;

    // This ResolveState, built from the substitution context, lets the count check resolve
    // right-hand types in the same context as the left-hand check.
    ResolveState state = GoPsiImplUtil.createContextOnElement(context);
    GoSpecCheckerUtil.checkAssignmentCountMismatch(assignmentStatement, assignmentStatement.getLeftHandExprList().getExpressionList(), 
                                                   assignmentStatement.getExpressionList(), myHolder, state);
  }

  /**
   * Only a plain '=' may have several left operands. For example, "a, b += 1, 2" is reported on
   * the '+=' token and returns false, while "a += 1" or "a, b = 1, 2" returns true.
   */
  private boolean checkAssignOperation(@NotNull GoAssignmentStatement assignmentStatement) {
    GoAssignOp assignOp = assignmentStatement.getAssignOp();
    if (assignOp.getAssign() == null && assignmentStatement.getLeftHandExprList().getExpressionList().size() > 1) {
      myHolder.newErrorAnnotation(assignOp, GoInspectionMessageWithI18n.message("go.error.annotator.unexpected.assign.operator", assignOp.getText())).create();
      return false;
    }
    return true;
  }
}
