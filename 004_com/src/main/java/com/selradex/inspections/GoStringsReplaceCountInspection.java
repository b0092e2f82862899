/*
 * Visits every call expression, picks out standard-library strings.Replace calls and reports the
 * last argument when it is numeric and its evaluated value equals zero. Detection relies on the
 * value computed for that argument, so an argument with no evaluated value is not reported.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoStdlibUtil;
import com.selradex.util.Value;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reports a zero {@code count} argument of {@code strings.Replace}, which makes the call replace nothing.
 *
 * Example:
 * <pre>
 *   s = strings.Replace("s", "t", "r", 0) // zero count
 * </pre>
 */
public final class GoStringsReplaceCountInspection extends GoInspectionBase {
  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr callExpr) {
        super.visitCallExpr(callExpr);
        if (GoStdlibUtil.isStdLibCall(callExpr, "strings", "Replace")) {
          checkCountArgument(callExpr);
        }
      }

      private void checkCountArgument(@NotNull GoCallExpr callExpr) {
        List<GoExpression> args = callExpr.getArgumentList().getExpressionList();
        // The count is taken as the last argument rather than by a fixed position, and a call with
        // no arguments is skipped.
        GoExpression lastArg = ContainerUtil.getLastItem(args);
        if (lastArg == null) return;
        // Last arguments without a numeric type are ignored.
        if (!GoTypeUtil.isNumericType(lastArg.getGoType(null), lastArg)) return;

        Value value = lastArg.getValue();
        Number numValue = value == null ? null : value.getNumber();
        // Comparing.equal calls equals on 0L, so only a Long zero matches; null, a non-Long number
        // or any nonzero value returns here.
        if (!Comparing.equal(0L, numValue)) return;

        holder.registerProblem(
          lastArg,
          message("go.inspection.problem.bad.count.argument.of.strings.replace", code("strings.Replace"), REF)
        );
      }
    };
  }
}
