/*
 * Reports shifts whose count is known and at least as large as the bit width of the shifted
 * operand's type. It covers binary << and >> expressions and the <<= and >>= assignments. Type
 * sizes come from a GoSizes built once per visitor from the target system of the file's module, so
 * widths follow that target. Both visit methods pass the shifted operand and the count to
 * checkShift. checkShift stops quietly whenever the count, the operand type or the size is
 * unknown.
 */
package com.selradex.inspections.vet;

import com.selradex.GoTypes;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignOp;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionEvaluator;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoSizes;
import com.selradex.util.GoTargetSystem;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoShiftInspection extends GoInspectionBase {

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    // Built once when the visitor is created and shared by every check in the file.
    final GoSizes sizes = GoSizes.forTarget(GoTargetSystem.forModule(GoUtil.module(holder.getFile())));
    return new GoVisitor() {
      @Override
      public void visitBinaryExpr(@NotNull GoBinaryExpr o) {
        super.visitBinaryExpr(o);
        IElementType operatorType = GoExpressionUtil.getOperatorType(o);
        if (operatorType == GoTypes.SHIFT_LEFT || operatorType == GoTypes.SHIFT_RIGHT) {
          checkShift(o, o.getLeft(), o.getRight());
        }
      }

      @Override
      public void visitAssignmentStatement(@NotNull GoAssignmentStatement o) {
        super.visitAssignmentStatement(o);
        GoAssignOp op = o.getAssignOp();
        if (op.getShiftLeftAssign() != null || op.getShiftRightAssign() != null) {
          List<GoExpression> list = o.getLeftHandExprList().getExpressionList();
          List<GoExpression> values = o.getExpressionList();
          // Only single-target forms such as x <<= n are checked; an assignment with several
          // operands on either side is skipped.
          if (list.size() == 1 && values.size() == 1) {
            checkShift(o, list.get(0), values.get(0));
          }
        }
      }

      private void checkShift(@NotNull PsiElement o, @NotNull GoExpression left, @Nullable GoExpression right) {
        // Nothing is reported when the count is absent or when the shifted operand is a constant.
        if (right == null || GoExpressionUtil.isConstant(left)) return;
        GoType leftType = left.getGoType(null);
        if (leftType == null) return;
        // The count must evaluate to an integer; a count that does not evaluate, such as a plain
        // variable, gives null here and ends the check.
        Value<?> evaluate = GoExpressionEvaluator.evaluateExpression(right);
        Long rightSize = evaluate != null ? evaluate.getInteger() : null;
        if (rightSize == null) return;
        // Converts the byte size to bits; for a 4-byte type leftSize is 32, so x << 32 is reported
        // while x << 31 is not.
        long leftSize = 8L * sizes.sizeOf(leftType, null);
        // A size of zero or less never triggers a report, and negative counts are always below
        // leftSize.
        if (rightSize >= leftSize && leftSize > 0) {
          holder.registerProblem(o, message("go.inspection.problem.expression.is.too.small.for.shift", code(left), leftSize, rightSize));
        }
      }
    };
  }
}
