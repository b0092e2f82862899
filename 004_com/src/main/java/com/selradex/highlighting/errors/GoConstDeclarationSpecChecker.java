/*
 * Validates Go const declarations. A structural pass runs first and, if it reports anything, the
 * per-spec checks are skipped. Otherwise each spec is checked in turn against its own substitution
 * context. Its explicit type must be a constant type or a C type. Every non-constant part of an
 * initializer is flagged, and the number of names is compared with the number of values.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoConstDeclarationSpecChecker extends GoSpecCheckerBase {
  public GoConstDeclarationSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitConstDeclaration(@NotNull GoConstDeclaration constDeclaration) {
    // Stops here so that specs already reported as malformed do not also collect type and count
    // errors.
    if (!checkStructure(constDeclaration)) return;

    for (GoConstSpec spec : constDeclaration.getConstSpecList()) {
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(spec);
      GoType type = spec.getType();
      // C types are accepted as const types in addition to the ordinary constant types.
      if (type != null && !GoTypeUtil.isConstantType(type, context) && !GoTypeUtil.isCType(type, context)) {
        myHolder.newErrorAnnotation(type, GoInspectionMessageWithI18n.message("go.error.annotator.invalid.constant.type")).create();
      }
      List<GoExpression> initializers = spec.getExpressionList();
      initializers.forEach(initializer -> GoExpressionUtil.processNonConstantExpressions(initializer, context, nonConstant -> {
        GoInspectionMessageWithI18n message = GoInspectionMessageWithI18n.message("go.error.annotator.const.initializer.is.not.a.constant",
                                                             GoInspectionUtil.getPresentableText(nonConstant));
        myHolder.newErrorAnnotation(nonConstant, message).create();
        // The callback returns true after each report and never asks the walk over the initializer
        // to stop.
        return true;
      }));
      ResolveState state = GoPsiImplUtil.createContextOnElement(context);
      // The resolve state is built on the same context used for the type checks above.
      GoSpecCheckerUtil.checkAssignmentCountMismatch(spec, spec.getConstDefinitionList(), initializers, myHolder, state);
    }
  }

  /**
   * Returns false when it reported at least one problem, which tells the caller to skip the
   * per-spec checks.
   */
  private boolean checkStructure(@NotNull GoConstDeclaration constDeclaration) {
    boolean noProblems = true;
    List<GoConstSpec> constSpecs = constDeclaration.getConstSpecList();
    GoConstSpec first = ContainerUtil.getFirstItem(constSpecs);
    // A spec without values repeats the previous spec's list, so the first spec has nothing to
    // repeat and must have values.
    if (first != null && first.getExpressionList().isEmpty()) {
      myHolder.newErrorAnnotation(first, GoInspectionMessageWithI18n.message("go.error.annotator.missing.value.in.const.declaration"))
        .create();
      noProblems = false;
    }
    // Holds the value count of the latest spec that had explicit values, and stays -1 until such a
    // spec is seen.
    int prevExprCount = -1;
    for (GoConstSpec spec : constSpecs) {
      int exprCount = spec.getExpressionList().size();
      // Worked case: in const (a, b = 1, 2; c), c repeats a two-value list but declares one name,
      // so 1 != 2 and c is flagged. Specs with explicit values are never flagged here.
      if (prevExprCount >= 0 && exprCount == 0 && spec.getConstDefinitionList().size() != prevExprCount) {
        myHolder.newErrorAnnotation(spec, GoInspectionMessageWithI18n.message("go.error.annotator.extra.expression.in.const.declaration"))
          .create();
        noProblems = false;
      }
      // Specs without values leave the count unchanged, so a run of them is compared with the last
      // explicit list.
      prevExprCount = exprCount != 0 ? exprCount : prevExprCount;
    }
    return noProblems;
  }
}
