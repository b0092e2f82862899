/*
 * Flags calls to the standard library's errors.As whose second argument is not a pointer to an
 * interface type or to a type that implements error. The visitor checks each call expression and
 * resolves the type of the argument at index 1. All type checks run against a substitution context
 * taken from the call. When the argument itself is an interface or error type and its address can
 * be taken, the problem carries a quick fix that prepends an ampersand.
 */
package com.selradex.inspections.vet;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.quickfix.GoReplaceExpressionQuickFix;
import com.selradex.util.GoStdlibUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public final class GoErrorsAsInspection extends GoInspectionBase {
  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr call) {
        super.visitCallExpr(call);
        if (!GoStdlibUtil.isStdLibCall(call, "errors", "As")) return;
        // getOrElse yields null when the call has fewer than two arguments, so a call like
        // errors.As(err) is skipped instead of failing on the index.
        GoExpression secondArg = ContainerUtil.getOrElse(call.getArgumentList().getExpressionList(), 1, null);
        GoType type = secondArg != null ? secondArg.getGoType(null) : null;
        // An argument whose type cannot be resolved is never reported.
        if (type == null) return;
        PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(call);
        if (!pointerToInterfaceOrError(type, context)) {
          GoInspectionMessage message = message("go.inspection.problem.invalid.second.argument.to.errors.as", code("errors.As"));
          // Prepending & only helps when the argument is an interface or error value whose address
          // can be taken; in every other case fixes stays null and the problem is registered
          // without a fix.
          LocalQuickFix[] fixes =
            interfaceOrError(type, secondArg) && GoExpressionUtil.canTakeAddressOf(secondArg, context)
            ? fixes(GoReplaceExpressionQuickFix.prependAmpersandQuickFix(secondArg))
            : null;
          holder.registerProblem(secondArg, message, fixes);
        }
      }

      private boolean pointerToInterfaceOrError(final @NotNull GoType type, final @NotNull PsiElement context) {
        GoType underlyingType = type.getUnderlyingType(context);
        if (!(underlyingType instanceof GoPointerType)) return false;
        GoType elementType = ((GoPointerType)underlyingType).getType();
        // A pointer whose element type is null is accepted, so only pointers to a known,
        // unsuitable element type are reported.
        return elementType == null || interfaceOrError(elementType, context);
      }

      private static boolean interfaceOrError(@NotNull GoType type, @NotNull PsiElement context) {
        // Either test suffices: an underlying interface type, or a type for which implementsError
        // holds.
        return type.getUnderlyingType(context) instanceof GoInterfaceType || GoStdlibUtil.implementsError(type, context);
      }
    };
  }
}
