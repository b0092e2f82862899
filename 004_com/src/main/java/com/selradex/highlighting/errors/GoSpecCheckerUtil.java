/*
 * Reports Go assignment and switch-statement errors through a GoAnnotationHolder, attaching quick
 * fixes where they apply. checkAssignmentCountMismatch compares the number of targets with the
 * number of values and hands any mismatch to createErrorAnnotation. createErrorAnnotation builds
 * the error, gets fixes from createFixes and attaches each through withQuickFix before calling
 * create(). checkLeftHandSideOfAssignment flags targets that cannot be assigned, and
 * reportMultipleDefaults flags every default clause after the first. All members are static, and
 * the class has no fields, so calls share no state.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.quickfix.GoChangeResultParametersInAssignmentQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInVarSpecQuickFix;
import com.selradex.quickfix.GoDeleteExtraExpressionsQuickFix;
import com.selradex.quickfix.GoInsertBlankIdentifiersQuickFix;
import com.selradex.quickfix.GoNavigateToQuickFix;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoSpecCheckerUtil {
  /**
   * Handles two shapes of assignment. With one right-hand expression, its result count is compared
   * with the targets: "a, b, c := f()" where f yields 2 gives leftSize 3 and m 2, reported as 3
   * versus 2. With several expressions, each counts as one value: "x, y := 1, 2, 3" gives 2 versus
   * 3.
   */
  public static void checkAssignmentCountMismatch(@NotNull PsiElement assignmentLikeElement,
                                                  @NotNull List<? extends PsiElement> left,
                                                  @NotNull List<GoExpression> right,
                                                  @NotNull GoAnnotationHolder holder,
                                                  @Nullable ResolveState state) {
    int rightSize = right.size();
    // With no right-hand expressions there is nothing to compare, so nothing is reported.
    if (rightSize == 0) {
      return;
    }

    int leftSize = left.size();
    if (rightSize == 1) {
      GoExpression rightExpr = right.get(0);
      if (leftSize == 2 && GoExpressionUtil.hasSecondBoolValueWhichCanBeOmitted(rightExpr, state)) {
        // comma-ok forms such as "v, ok := <-ch" or "v, ok = mapObj[foo]"
        return;
      }
      int m = GoInspectionUtil.getExpressionResultCount(rightExpr);
      // A result count of -1 or 0 produces no annotation. Any other count must equal the number of
      // targets.
      if (m != -1 && m != 0 && leftSize != m) {
        createErrorAnnotation(holder, assignmentLikeElement, leftSize, m, false);
      }
    }
    else if (leftSize != rightSize) {
      // Only this branch passes true, so the delete-extra-expressions fix is offered only for
      // expression lists, not for a single multi-result expression.
      createErrorAnnotation(holder, assignmentLikeElement, leftSize, rightSize, true);
    }
  }

  private static void createErrorAnnotation(@NotNull GoAnnotationHolder holder,
                                            @NotNull PsiElement assignmentLikeElement,
                                            int resultCount,
                                            int expressionCount,
                                            boolean deleteExtraExpressions) {
    GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.assignment.count.mismatch",
                                                                      resultCount,
                                                                      expressionCount);
    AnnotationBuilder annotation = holder.newErrorAnnotation(assignmentLikeElement, message);
    // The count fixes are requested only when values outnumber targets. For 2 targets and 3
    // values, count is 3 - 2 = 1 and the flag is true; for 3 targets and 2 values, the flag is
    // false.
    List<LocalQuickFix> fixes = createFixes(assignmentLikeElement,
                                            resultCount < expressionCount,
                                            deleteExtraExpressions,
                                            expressionCount - resultCount);
    // withQuickFix returns a builder, so the result is reassigned. create() runs only after every
    // fix has been attached.
    for (LocalQuickFix fix: fixes) {
      annotation = withQuickFix(annotation, fix, assignmentLikeElement, message);
    }
    annotation.create();
  }

  private static @NotNull List<@NotNull LocalQuickFix> createFixes(@NotNull PsiElement assignmentLikeElement,
                                                                   boolean needAssignmentCountMismatchFixes,
                                                                   boolean deleteExtraExpressions,
                                                                   int count) {
    List<LocalQuickFix> fixes = new SmartList<>();
    // The non-strict lookup also matches the element itself, so an element that is the assignment
    // statement still gets its fix.
    GoAssignmentStatement assignment = PsiTreeUtil.getParentOfType(assignmentLikeElement, GoAssignmentStatement.class, false);
    if (assignment != null) {
      new GoChangeResultParametersInAssignmentQuickFix(assignment).addIfAvailable(fixes);
    }

    GoVarSpec varSpec = PsiTreeUtil.getParentOfType(assignmentLikeElement, GoVarSpec.class, false);
    if(varSpec != null) {
      new GoChangeResultParametersInVarSpecQuickFix(varSpec).addIfAvailable(fixes);
    }

    // With count 1, this offers inserting one blank identifier and, for expression lists, deleting
    // one extra expression.
    if (needAssignmentCountMismatchFixes) {
      fixes.add(new GoInsertBlankIdentifiersQuickFix(count));
      if (deleteExtraExpressions) fixes.add(new GoDeleteExtraExpressionsQuickFix(count));
    }
    return fixes;
  }

  public static boolean checkLeftHandSideOfAssignment(@NotNull List<GoExpression> leftHandSide,
                                                      @NotNull GoAnnotationHolder holder,
                                                      @NotNull PsiElement context) {
    // Every expression is checked rather than stopping at the first failure, so each bad target
    // gets its own error. The result is false if any target failed.
    boolean noProblems = true;
    for (GoExpression expression : leftHandSide) {
      if (!canBeOnLeftHandSide(expression, context)) {
        holder.newErrorAnnotation(expression, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.assign.to.expression",
                                                                                  expression.getText())).create();
        noProblems = false;
      }
    }
    return noProblems;
  }

  private static boolean canBeOnLeftHandSide(@NotNull GoExpression expression, @NotNull PsiElement context) {
    // Parentheses are removed first, so "(x) = 1" is judged as "x". A null result is accepted, and
    // blank identifiers, map index expressions and addressable expressions are all valid targets.
    GoExpression unwrapped = expression.unwrapParentheses();
    return unwrapped == null 
            || GoExpressionUtil.isBlankGoReferenceExpression(unwrapped) 
            || GoPsiImplUtil.isMapIndexExpr(unwrapped, GoPsiImplUtil.createContextOnElement(context))
            || GoExpressionUtil.isAddressable(unwrapped, context);
  }

  /**
   * defaultCases must not be empty, because get(0) would throw. The first default clause is left
   * unflagged, and each later one gets an error with a shared fix that navigates back to the
   * first.
   */
  public static void reportMultipleDefaults(@NotNull String statementName,
                                            @NotNull List<GoCaseClause> defaultCases,
                                            @NotNull GoAnnotationHolder holder) {
    GoCaseClause firstClause = defaultCases.get(0);
    GoNavigateToQuickFix navigateToQuickFix = new GoNavigateToQuickFix(firstClause, GoBundle.message("go.terms.duplicated.default"));

    for (int i = 1; i < defaultCases.size(); i++) {
      // Checks for cancellation on each iteration so a long clause list does not block a cancelled
      // highlighting pass.
      ProgressManager.checkCanceled();
      PsiElement aDefault = defaultCases.get(i).getDefault();
      // Every clause in the list is expected to carry a default keyword, because the error is
      // placed on that keyword.
      assert aDefault != null;
      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.multiple.defaults", statementName);
      withQuickFix(holder.newErrorAnnotation(aDefault, message), navigateToQuickFix, aDefault, message).create();
    }
  }

  @NotNull
  public static AnnotationBuilder withQuickFix(@NotNull AnnotationBuilder annotation,
                                               @NotNull LocalQuickFix fix,
                                               @NotNull PsiElement element,
                                               @NotNull GoInspectionMessage message) {
    return AnnotationBuilderExtKt.withLocalQuickFix(annotation, fix, element, message);
  }

  /**
   * Like the overload above, but passes a TextRange through to the delegate together with the
   * element.
   */
  @NotNull
  public static AnnotationBuilder withQuickFix(@NotNull AnnotationBuilder annotation,
                                               @NotNull LocalQuickFix fix,
                                               @NotNull PsiElement element,
                                               @NotNull TextRange range,
                                               @NotNull GoInspectionMessage message) {
    return AnnotationBuilderExtKt.withLocalQuickFix(annotation, fix, element, range, message);
  }
}
