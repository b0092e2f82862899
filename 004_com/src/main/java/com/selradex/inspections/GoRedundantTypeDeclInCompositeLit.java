/*
 * Flags explicit element types inside composite literals that the outer literal lets Go imply,
 * such as []T{T{1}} or []*T{&T{1}}, and offers a fix that deletes the type and any &. For each
 * element value of a literal, the type the literal expects is compared with the element's own type
 * through canOmitDeclarationType. That method accepts identical types or assignable struct types.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoDeleteAmpersandAndTypeInCompositeLitQuickFix;
import com.intellij.codeInspection.CleanupLocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRedundantTypeDeclInCompositeLit extends GoInspectionBase implements CleanupLocalInspectionTool {
  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCompositeLit(@NotNull GoCompositeLit o) {
        GoLiteralValue literalValue = o.getLiteralValue();
        // A literal with no value list, or whose expected element type cannot be determined, has
        // nothing to check.
        if (literalValue == null) return;

        GoType expectedType = GoTypeUtil.getExpectedValueType(o);
        if (expectedType == null) return;

        for (GoElement element : literalValue.getElementList()) {
          GoValue elementValue = element.getValue();
          if (elementValue == null) continue;
          GoExpression expr = elementValue.getExpression();
          if (expr == null) continue;

          // With a pointer element type only the form &T{...} is considered here. A plain T{...}
          // under a pointer type falls to the other branch, and any other unary expression is
          // skipped.
          if (expectedType instanceof GoPointerType && expr instanceof GoUnaryExpr) {
            PsiElement bitAnd = ((GoUnaryExpr)expr).getBitAnd();
            GoCompositeLit compositeLit = ObjectUtils.tryCast(((GoUnaryExpr)expr).getExpression(), GoCompositeLit.class);
            if (bitAnd == null || compositeLit == null) continue;

            // A literal written without a type has nothing to remove.
            PsiElement type = getTypeOrTypeRef(compositeLit);
            if (type == null) continue;

            if (canOmitDeclarationType(expectedType, expr.getGoType(null), expr)) {
              // The highlight spans from the & to the type, the two parts the fix removes.
              holder.registerProblem(bitAnd, type,
                                     message("go.inspection.problem.redundant.type"),
                                     ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                     holder.isOnTheFly(),
                                     new GoDeleteAmpersandAndTypeInCompositeLitQuickFix());
            }
          }
          else if (expr instanceof GoCompositeLit) {
            PsiElement type = getTypeOrTypeRef((GoCompositeLit)expr);
            if (type == null) continue;

            if (canOmitDeclarationType(expectedType, expr.getGoType(null), expr)) {
              holder.registerProblem(type, message("go.inspection.problem.redundant.type"),
                                     new GoDeleteAmpersandAndTypeInCompositeLitQuickFix());
            }
          }
        }
      }
    };
  }

  /**
   * Returns false if either type is null. Otherwise the element type may be omitted when it is
   * identical to the expected type, or when both are struct types and it is assignable.
   */
  public static boolean canOmitDeclarationType(@Nullable GoType compositeLiteralDeclarationType,
                                               @Nullable GoType elementType,
                                               @Nullable PsiElement context) {
    return compositeLiteralDeclarationType != null && elementType != null &&
           (GoTypeUtil.identical(compositeLiteralDeclarationType, elementType, true, context) ||
            assignableStructTypes(compositeLiteralDeclarationType, elementType, context));
  }

  @Nullable
  private static GoCompositeElement getTypeOrTypeRef(GoCompositeLit compositeLit) {
    // Prefers the type reference expression over the type element, and returns null when the
    // literal has neither.
    return ObjectUtils.chooseNotNull(compositeLit.getTypeReferenceExpression(), compositeLit.getType());
  }
  
  private static boolean assignableStructTypes(@NotNull GoType left, @Nullable GoType right, @Nullable PsiElement context) {
    // Both underlying types must be structs before assignability is asked. A null right side makes
    // its underlying type null and the result false.
    GoType leftUnderlying = left.getUnderlyingType(context);
    GoType rightUnderlying = right != null ? right.getUnderlyingType(context) : null;
    return leftUnderlying instanceof GoStructType && rightUnderlying instanceof GoStructType &&
           GoTypeUtil.isAssignable(left, null, right, context, true);
  }
}
