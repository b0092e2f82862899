/*
 * Flags type assertions and type switch cases that can never succeed because the asserted type
 * does not implement the interface of the value being tested. Both visits take the tested
 * expression's type and reduce it to its underlying type in the expression's substitution context.
 * They go on only if that underlying type is an interface. Each asserted or case type is then
 * passed to cannotImplement, and each problem goes to the shared holder quoting both types.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImpossibleTypeAssertionInspection extends GoVisitor {
  @NotNull private final GoProblemsHolder myHolder;

  public GoImpossibleTypeAssertionInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitTypeAssertionExpr(@NotNull GoTypeAssertionExpr o) {
    // An assertion whose getType_ returns non-null is skipped.
    if (o.getType_() != null) return;

    GoExpression expr = o.getExpression();
    GoType goType = expr.getGoType(null);
    // One context serves both the tested expression and the asserted type, so both sides resolve
    // their underlying types the same way.
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(expr);
    // A null expression type gives null here, which fails the interface test below and ends the
    // check.
    GoType expressionUnderlyingType = ObjectUtils.doIfNotNull(goType, t -> t.getUnderlyingType(context));
    if (!(expressionUnderlyingType instanceof GoInterfaceType)) return;

    GoType type = o.getType();
    // With no asserted type there is nothing to compare.
    if (type == null) return;

    // For example, x.(int) where x has underlying type interface { M() } is reported, since int
    // has no method M.
    if (cannotImplement(expressionUnderlyingType, type, context)) {
      myHolder.registerProblem(type, GoInspectionProblemUtil.message("go.inspection.problem.impossible.type.assertion",
                                                                     GoInspectionProblemUtil.code(type.getPresentationText()),
                                                                     GoInspectionProblemUtil.code(goType.getPresentationText())));
    }
  }

  @Override
  public void visitTypeSwitchStatement(@NotNull GoTypeSwitchStatement typeSwitchStatement) {
    super.visitTypeSwitchStatement(typeSwitchStatement);
    // The guard's expression is the switched value: the guard itself holds the ".(type)".
    GoExpression e = typeSwitchStatement.getTypeSwitchGuard().getExpression();

    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(e);
    GoType expressionGoType = e.getGoType(null);
    GoType expressionUnderlyingType = ObjectUtils.doIfNotNull(expressionGoType, t -> t.getUnderlyingType(context));
    if (!(expressionUnderlyingType instanceof GoInterfaceType)) return;

    for (GoTypeCaseClause caseClause : typeSwitchStatement.getTypeCaseClauseList()) {
      // A case may list several types, as in case int, string:, and each one is checked on its
      // own.
      for (GoType type : GoTypeUtil.getListOfTypesFromTypeList(caseClause.getType())) {
        // A nil case is never flagged, so case nil passes whatever the switched type is.
        if (GoExpressionUtil.isNil(type.resolve(context))) continue;
        if (cannotImplement(expressionUnderlyingType, type, context)) {
          myHolder.registerProblem(type, GoInspectionProblemUtil.message("go.inspection.problem.impossible.type.switch.case",
                                                                         GoInspectionProblemUtil.code(type.getPresentationText()),
                                                                         GoInspectionProblemUtil.code(expressionGoType.getPresentationText())));
        }
      }
    }
  }

  private static boolean cannotImplement(@NotNull GoType expressionUnderlyingType,
                                         @NotNull GoType assertedType,
                                         @Nullable PsiElement context) {
    // An asserted interface type is never reported; only a non-interface type that fails the
    // implementation check counts as impossible.
    return !(assertedType.getUnderlyingType(context) instanceof GoInterfaceType) &&
           !GoTypeUtil.isImplementsInterface(expressionUnderlyingType, assertedType, false, context);
  }
}
