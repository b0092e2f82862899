/*
 * Reports errors on Go unary address-of ('&') and indirection ('*') expressions while the file is
 * highlighted. For '&', it strips parentheses from the operand and checks that the operand is
 * addressable. For '*', it requires the operand's underlying type to be a pointer, unless the
 * operand is itself a type name, in which case the whole expression is a pointer type. Both
 * branches resolve types against the same substitution context.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAddressOperatorsSpecChecker extends GoSpecCheckerBase {
  public GoAddressOperatorsSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitUnaryExpr(@NotNull GoUnaryExpr unaryExpr) {
    // The context comes from GoReferenceBase.getSubstitutionContextOrSelf. Both branches pass it
    // to their addressability and type queries, so they judge operands the same way.
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(unaryExpr);
    if (unaryExpr.getBitAnd() != null) {
      GoExpression operand = GoPsiImplUtil.unwrapParentheses(unaryExpr.getExpression());
      if (operand != null && !GoExpressionUtil.canTakeAddressOf(operand, context)) {
        String operandText = operand.getText();
        // An operand with empty text would give a message quoting nothing, so a generic
        // non-addressable message is used instead.
        if (!operandText.isEmpty()) {
          myHolder.newErrorAnnotation(unaryExpr, GoInspectionMessageWithI18n.message("go.inspection.problem.cannot.take.address", code(operandText))).create();
        }
        else {
          myHolder.newErrorAnnotation(unaryExpr, GoInspectionMessageWithI18n.message("go.inspection.problem.cannot.take.address.of.non.addressable.operand"))
            .create();
        }
      }
    }
    else if (unaryExpr.getMul() != null) {
      GoExpression expr = unaryExpr.getExpression();
      GoType type = expr != null ? expr.getGoType(null) : null;
      GoType underlyingType = type != null ? type.getUnderlyingType(context) : null;
      // An unknown type gives no report, since nothing can be decided. A GoCType also gives no
      // report.
      if (underlyingType == null || underlyingType instanceof GoCType) return;
      if (!GoTypeUtil.isPointer(underlyingType, context)) {
        GoExpression unwrapped = GoPsiImplUtil.unwrapMulOrPar(expr);
        // a type written after '*' is a pointer type, not an indirection
        if (isTypeReferenceParsedAsExpression(unwrapped) ||
            unwrapped instanceof GoIndexOrSliceExpr && GoPsiUtil.resolveInstantiatedDeclaration((GoIndexOrSliceExpr)unwrapped) instanceof GoTypeSpec) {
          // For example, in *List[int], List[int] resolves to a type declaration, so the
          // expression is a pointer type and must not be reported.
          return;
        }
        // Type is non-null here, because a non-null underlying type could only come from a
        // non-null type.
        myHolder.newErrorAnnotation(unaryExpr, GoInspectionMessageWithI18n.message("go.inspection.problem.invalid.indirect", code(expr), code(type.getPresentationText())))
          .create();
      }
    }
  }
  
  /**
   * Returns true only when the reference resolves to a type declaration or a type parameter. Any
   * other expression, including null, gives false.
   */
  private static boolean isTypeReferenceParsedAsExpression(@Nullable GoExpression ref) {
    if (ref instanceof GoReferenceExpression) {
      PsiElement resolve = ((GoReferenceExpression)ref).resolve();
      return resolve instanceof GoTypeSpec || resolve instanceof GoTypeParamDefinition;
    }
    return false;
  }
}
