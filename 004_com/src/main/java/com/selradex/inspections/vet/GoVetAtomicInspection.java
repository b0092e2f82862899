/*
 * Reports Go assignments that store the result of a sync/atomic add call back into the variable
 * that the call itself updates, such as x = atomic.AddInt64(&x, 1). The visitor handles both plain
 * assignments and short variable declarations. It pairs each left-hand target with the right-hand
 * expression at the same position. Pairs whose right side is a standard-library atomic add call go
 * to a check that compares the target with the call's first argument under the statement's
 * substitution context. Each match is reported on the left-hand element.
 */
package com.selradex.inspections.vet;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.util.GoStdlibUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoVetAtomicInspection extends GoInspectionBase {
  /**
   * Only these sync/atomic function names are checked; calls to other functions in the package are
   * ignored.
   */
  private static final String[] ATOMIC_ADD_FUNCTIONS = {"AddInt32", "AddInt64", "AddUint32", "AddUint64", "AddUintptr"};

  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitAssignmentStatement(@NotNull final GoAssignmentStatement assignmentStatement) {
        super.visitAssignmentStatement(assignmentStatement);
        // This context is passed to every identity comparison made for this statement.
        PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(assignmentStatement);
        processAssignments(assignmentStatement.getLeftHandExprList().getExpressionList(), assignmentStatement.getExpressionList(), context);
      }

      @Override
      public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration shortVarDeclaration) {
        super.visitShortVarDeclaration(shortVarDeclaration);
        PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(shortVarDeclaration);
        processAssignments(shortVarDeclaration.getVarDefinitionList(), shortVarDeclaration.getExpressionList(), context);
      }

      private <T extends PsiElement> void processAssignments(@NotNull List<T> left,
                                                             @NotNull final List<GoExpression> right,
                                                             @Nullable PsiElement context) {
        // Statements like a, b = f() have fewer right-hand expressions than targets, so targets
        // cannot be paired by index and the whole statement is skipped.
        if (left.size() != right.size()) return;

        for (Pair<T, GoExpression> pair : ContainerUtil.zip(left, right)) {
          // Definitions that isPrimaryDefinition accepts are skipped, so only other definitions in
          // a := statement reach the check.
          if (pair.first instanceof GoVarDefinition && GoInspectionUtil.isPrimaryDefinition((GoNamedElement)pair.first)) continue;
          // Any right-hand expression that is not a call becomes null here before the
          // standard-library check.
          GoCallExpr call = ObjectUtils.tryCast(pair.second, GoCallExpr.class);
          if (GoStdlibUtil.isStdLibCall(call, "sync/atomic", ATOMIC_ADD_FUNCTIONS)) {
            checkAtomicAddAssignment(pair.first, call, context);
          }
        }
      }

      private <T extends PsiElement> void checkAtomicAddAssignment(@NotNull T left, @NotNull GoCallExpr right, @Nullable PsiElement context) {
        List<GoExpression> args = right.getArgumentList().getExpressionList();
        // The atomic add functions take exactly an address and a delta, so any other argument
        // count is left alone.
        if (args.size() != 2) return;                                                                // not our case
        GoExpression firstArg = args.get(0);
        // Two shapes match: x = atomic.AddInt64(&x, 1), where the first argument takes the address
        // of the target, and *p = atomic.AddInt64(p, 1), where the target dereferences the pointer
        // that is passed in.
        if ((firstArg instanceof GoUnaryExpr && ((GoUnaryExpr)firstArg).getBitAnd() != null && identical(left, ((GoUnaryExpr)firstArg).getExpression(), context)) ||
            (left instanceof GoUnaryExpr && ((GoUnaryExpr)left).getMul() != null && GoExpressionUtil.identical(((GoUnaryExpr)left).getExpression(), firstArg, context))) {
          holder.registerProblem(left, message("go.inspection.problem.direct.assignment.to.atomic.value"));
        }
      }

      // Expression targets are compared structurally. Variable definitions are compared by the
      // element they resolve to, so a reused name in := can match an &name argument naming the
      // same variable. Any other kind of target never matches.
      private static <T extends PsiElement> boolean identical(@NotNull T left, @Nullable GoExpression right, @Nullable PsiElement context) {
        if (left instanceof GoExpression) {
          return GoExpressionUtil.identical((GoExpression)left, right, context);
        }
        if (left instanceof GoVarDefinition) {
          PsiReference leftReference = left.getReference();
          PsiElement leftResolve = leftReference != null ? leftReference.resolve() : null;
          if (leftResolve == null) return false;
          // A right side that is not a reference expression resolves to null here.
          PsiElement rightResolve = ObjectUtils.doIfCast(right, GoReferenceExpression.class, GoResolvable::resolve);
          return leftResolve.isEquivalentTo(rightResolve);
        }
        return false;
      }
    };
  }
}
