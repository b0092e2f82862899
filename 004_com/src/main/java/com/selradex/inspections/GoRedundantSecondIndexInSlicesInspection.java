/*
 * Reports a slice expression whose upper bound is len of the sliced operand itself, as in
 * a[1:len(a)], and offers to delete that bound. The operand must be an unqualified name that
 * resolves, and the len argument must resolve to the same element.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.intellij.codeInspection.CleanupLocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoRedundantSecondIndexInSlicesInspection extends GoInspectionBase implements CleanupLocalInspectionTool {
  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
        GoExpression expression = o.getExpression();
        PsiReference reference = expression != null ? expression.getReference() : null;
        PsiElement resolvedArrayReference = reference != null ? reference.resolve() : null;
        if (reference != null &&
            resolvedArrayReference != null &&
            expression instanceof GoReferenceExpression && ((GoReferenceExpression)expression).getQualifier() == null) {
          Trinity<GoExpression, GoExpression, GoExpression> indexes = o.getIndices();
          
          // A three-index slice needs its second index, so a[i:len(a):m] is skipped. So is any
          // slice whose second index is missing or is not a call.
          if (indexes.third != null || !(indexes.second instanceof GoCallExpr)) return;
          
          GoCallExpr call = (GoCallExpr)indexes.second;
          List<GoExpression> expressions = call.getArgumentList().getExpressionList();
          // Only the builtin len with exactly one argument qualifies.
          if (expressions.size() != 1 || !GoPsiUtil.isBuiltinFunctionCall(call, "len")) return;
          GoExpression argument = ContainerUtil.getFirstItem(expressions);
          if (argument == null || argument.getReference() == null) {
            return;
          }
          PsiElement resolve = argument.getReference().resolve();
          // Identity is decided by the resolved declarations, so a[:len(b)] is not flagged even
          // when the lengths happen to match. The problem is registered on the len call.
          if (resolvedArrayReference.equals(resolve)) {
            holder.registerProblem(call,
                                   message("go.inspection.problem.redundant.index", REF),
                                   GoDeleteQuickFix.Fixes.DELETE_REDUNDANT_INDEX_FIX);
          }
        }
      }
    };
  }
}
