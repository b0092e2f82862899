/*
 * Offers to swap the two operands of the Go binary expression around the caret, mirroring ordering
 * comparisons so that `a < b` becomes `b > a`. `isAvailable` and `invoke` each find the expression
 * with `binaryExpression` and run the same null and nested-conditional checks, so `invoke` keeps
 * no state from the availability check. The menu text comes from `intentionName`, which calls
 * `flippedOperatorText` to tell whether the operator changes. The rewrite joins operand and
 * operator texts into a string, parses it with `GoElementFactory`, replaces the old expression and
 * reformats the result.
 */
package com.selradex.intentions.expressions;

import com.selradex.GoTypes;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.stubs.GoTokenSets;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoFlipBinaryOperatorIntention extends GoBaseIntentionAction {
  @Override
  public @NotNull @Nls String getFamilyName() {
    return GoBundle.message("go.intention.flip.binary.operator.name");
  }

  @Override
  public boolean isAvailable(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiElement element) {
    // The lookup stops at the enclosing statement or function literal, so the caret never reaches
    // a binary expression outside them.
    final GoBinaryExpr binaryExpr = binaryExpression(element);
    final PsiElement operator = binaryExpr != null ? binaryExpr.getOperator() : null;
    if (operator != null && binaryExpr.getRight() != null) {
      final GoExpression left = binaryExpr.getLeft();
      // A conditional expression whose left operand is itself a conditional expression is not
      // offered, and `invoke` repeats this check.
      if (left instanceof GoConditionalExpr && binaryExpr instanceof GoConditionalExpr) {
        return false;
      }
      // The text is set here because it depends on the operator found at the caret.
      setText(intentionName(operator));
      return true;
    }
    return false;
  }

  @Override
  public void invoke(@NotNull final Project project,
                     @NotNull final Editor editor,
                     @NotNull final PsiElement element) throws IncorrectOperationException {
    final GoBinaryExpr binaryExpr = binaryExpression(element);
    final PsiElement operator = binaryExpr != null ? binaryExpr.getOperator() : null;
    if (operator == null) {
      return;
    }

    final PsiElement right = binaryExpr.getRight();
    if (right == null) {
      return;
    }

    final PsiElement left = binaryExpr.getLeft();
    if (left instanceof GoBinaryExpr) {
      final GoBinaryExpr leftBinaryExpr = (GoBinaryExpr)left;
      if (leftBinaryExpr instanceof GoConditionalExpr && binaryExpr instanceof GoConditionalExpr) {
        return;
      }
      final IElementType leftOperator = GoExpressionUtil.getOperatorType(leftBinaryExpr);
      // With differing operators the whole left expression is one operand: `a - b + c` becomes the
      // text "c+a - b".
      if (leftOperator != operator.getNode().getElementType()) {
        simpleFlip(project, binaryExpr, operator, left, right);
        return;
      }
      // A left expression with no right operand cannot take part in the chain swap, so it falls
      // back to the simple flip.
      final GoExpression leftExpressionRightOperand = leftBinaryExpr.getRight();
      if (leftExpressionRightOperand == null) {
        simpleFlip(project, binaryExpr, operator, left, right);
        return;
      }
      // In a chain with the same operator, swap the outer right operand with the inner right one
      final GoExpression leftExpressionLeftOperand = leftBinaryExpr.getLeft();
      final String operatorText = operator.getText();
      // For `a + b + c`, parsed as `(a + b) + c`, this builds "a+c+b": only the last two operands
      // swap and the first stays in front. Texts are joined without spaces, and the reformat below
      // restores spacing.
      final String flipped = leftExpressionLeftOperand.getText() + operatorText + right.getText() + operatorText +
                             leftExpressionRightOperand.getText();
      // `replace` returns the element now in the tree, so that element is the one reformatted.
      GoFormatterUtil.reformat(binaryExpr.replace(GoElementFactory.createExpression(project, flipped)));
    }
    else {
      simpleFlip(project, binaryExpr, operator, left, right);
    }
  }

  private static void simpleFlip(@NotNull Project project,
                                 @NotNull GoBinaryExpr binaryExpr,
                                 @NotNull PsiElement operator,
                                 @NotNull PsiElement left,
                                 @NotNull PsiElement right) {
    // Example: `x <= y` builds "y>=x", which is parsed into a new expression and put in place of
    // the old one.
    GoFormatterUtil.reformat(binaryExpr.replace(GoElementFactory
                                                  .createExpression(project, right.getText() + flippedOperatorText(operator) +
                                                                       left.getText())));
  }

  private static @Nullable GoBinaryExpr binaryExpression(@NotNull PsiElement element) {
    // Reaching a statement or function literal first makes the cast yield null, so a caret inside
    // a function literal nested in a binary expression finds nothing.
    final PsiElement parent =
      PsiTreeUtil.getParentOfType(element, GoBinaryExpr.class, GoStatement.class, GoFunctionLit.class);
    return ObjectUtils.tryCast(parent, GoBinaryExpr.class);
  }

  /**
   * Only the four ordering comparisons are mirrored. Any other operator, such as `==` or `+`,
   * comes back as its own text, which `intentionName` uses to tell whether the operator changes.
   */
  private static @NotNull String flippedOperatorText(@NotNull PsiElement operator) {
    final IElementType operatorType = operator.getNode().getElementType();
    if (GoTypes.LESS.equals(operatorType)) {
      return ">";
    }
    else if (GoTypes.LESS_OR_EQUAL.equals(operatorType)) {
      return ">=";
    }
    else if (GoTypes.GREATER.equals(operatorType)) {
      return "<";
    }
    else if (GoTypes.GREATER_OR_EQUAL.equals(operatorType)) {
      return "<=";
    }
    return operator.getText();
  }

  private static @NotNull @Nls String intentionName(@NotNull PsiElement operator) {
    // Operators in this set, such as `-`, get a message saying the flip changes the result.
    if (GoTokenSets.ASYMMETRIC_ARITHMETIC_OPERATORS.contains(operator.getNode().getElementType())) {
      return GoBundle.message("go.intention.flip.binary.operator.changes.semantics.text", operator.getText());
    }
    else {
      final String flippedOperatorText = flippedOperatorText(operator);
      final String operatorText = operator.getText();
      // A mirrored comparison names both the old and new operator. Otherwise only the operator is
      // named.
      return !flippedOperatorText.equals(operatorText)
             ? GoBundle.message("go.intention.flip.binary.operator.changes.operator.text", operatorText, flippedOperatorText)
             : GoBundle.message("go.intention.flip.binary.operator.text", operatorText);
    }
  }
}
