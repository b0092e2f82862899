/*
 * Reports duplicate cases in Go expression switches and type switches. Each visitor collects every
 * case expression or type in source order and passes the list to checkCollection. checkCollection
 * pairs each element with later ones and grades each match through getHighlightingType. Identical
 * types, or equal values where both sides are constant, are errors. Equal values with a
 * non-constant side, or structurally identical expressions, are weak warnings. Both the earlier
 * and the later occurrence are reported, each with a quick fix that navigates to the other.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoNavigateToQuickFix;
import com.selradex.util.Value;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoDuplicateCaseInspection extends GoVisitor {

  /**
   * Receives every problem this visitor reports.
   */
  private final @NotNull GoProblemsHolder myHolder;

  public GoDuplicateCaseInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitExprSwitchStatement(@NotNull GoExprSwitchStatement o) {
    // The substitution context is passed to the identity checks so that types and expressions are
    // compared in the switch's own context.
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);

    List<GoExpression> list = new SmartList<>();

    o.getExprCaseClauseList().forEach(exprCase -> list.addAll(exprCase.getExpressionList()));

    checkCollection(list, context);
  }

  @Override
  public void visitTypeSwitchStatement(@NotNull GoTypeSwitchStatement o) {
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);

    List<GoType> types = new SmartList<>();
    for (GoTypeCaseClause clause : o.getTypeCaseClauseList()) {
      // Each clause's type list is flattened, so types listed in the same clause are compared with
      // each other too.
      types.addAll(GoTypeUtil.getListOfTypesFromTypeList(clause.getType()));
    }
    checkCollection(types, context);
  }

  private <T extends PsiElement> void checkCollection(List<T> list, @Nullable PsiElement context) {
    // Maps each later duplicate to the earlier element it matched. Identity maps keep distinct PSI
    // elements as separate keys even if they compare equal.
    Map<T, T> errors = new IdentityHashMap<>();
    Map<T, T> warnings = new IdentityHashMap<>();

    // For each element l, only its first later match counts; l is reported immediately against it,
    // and the scan moves to the next l. With cases a, b, a, a: index 0 matches 2 and index 2
    // matches 3, so elements 0 and 2 are reported directly and elements 2 and 3 are recorded as
    // later duplicates.
    iterate:
    for (int i = 0; i < list.size(); i++) {
      T l = list.get(i);
      if (l != null) {
        for (int j = i + 1; j < list.size(); j++) {
          T r = list.get(j);
          // The same instance is never compared with itself, and null entries are skipped.
          if (l == r || r == null) continue;

          ProblemHighlightType highlightType = getHighlightingType(l, r, context);
          if (highlightType != null) {
            if (highlightType == ProblemHighlightType.WEAK_WARNING) {
              warnings.put(r, l);
            }
            else {
              errors.put(r, l);
            }
            registerProblem(l, highlightType, r);
            continue iterate;
          }
        }
      }
    }
    errors.forEach((e, dup) -> registerProblem(e, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, dup));
    // An element recorded as both an error and a warning is reported only once, as an error.
    warnings.keySet().removeAll(errors.keySet());
    warnings.forEach((e, dup) -> registerProblem(e, ProblemHighlightType.WEAK_WARNING, dup));
  }

  private void registerProblem(
    @NotNull PsiElement                       e,
    @NotNull ProblemHighlightType highlightType,
    @NotNull PsiElement                       duplicate
  ) {
    myHolder.registerProblem(
      e,
      GoInspectionProblemUtil.message("go.inspection.problem.duplicate.case", e.getText()),
      highlightType,
      new GoNavigateToQuickFix(duplicate, GoBundle.message("go.terms.duplicated.case"))
    );
  }

  /**
   * Only type–type and expression–expression pairs are compared; mixed pairs give null.
   */
  private static <T> @Nullable ProblemHighlightType getHighlightingType(T l, T r, @Nullable PsiElement context) {
    if (l instanceof GoType && r instanceof GoType) {
      return GoTypeUtil.identical((GoType)l, (GoType)r, true, context)
             ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING
             : null;
    }
    if (l instanceof GoExpression left && r instanceof GoExpression right) {
      Value<?> value = left.getValue();
      // Evaluated values are compared first. `case 1, 1` is an error, while a non-constant
      // expression that evaluates to the same value only earns a weak warning.
      if (value != null && value.equals(right.getValue())) {
        return left.isConstant() && right.isConstant()
               ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING
               : ProblemHighlightType.WEAK_WARNING;
      }
      // This is the fallback when the values are unknown or differ: structurally identical
      // expressions are still flagged, but only as weak warnings.
      if (GoExpressionUtil.identical(left, right, context)) {
        return ProblemHighlightType.WEAK_WARNING;
      }
    }
    return null;
  }
}
