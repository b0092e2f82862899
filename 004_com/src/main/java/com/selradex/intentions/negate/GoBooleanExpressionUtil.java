/*
 * Builds the logical negation of Go boolean expressions as source text and reparses it through
 * GoElementFactory into a new expression. negatedExpressionText applies De Morgan to && and ||.
 * oneStepNegatedExpressionText flips a single comparison operator, and
 * triviallyNegatedExpressionText adds or removes a !, or folds true and false. fixParensOfArgument
 * keeps grouping correct after operators flip, since && binds tighter than ||.
 */
package com.selradex.intentions.negate;

import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.*;
import static com.selradex.psi.impl.GoExpressionUtil.getBoolConst;
import static com.selradex.psi.impl.GoExpressionUtil.getOperatorType;
import static com.intellij.util.ObjectUtils.tryCast;

public final class GoBooleanExpressionUtil {
  private static final TokenSet BINARY_BOOLEAN_OPERATORS =
    TokenSet.create(COND_AND, COND_OR, EQ, NOT_EQ, LESS, LESS_OR_EQUAL, GREATER, GREATER_OR_EQUAL);

  @Contract("null -> false")
  public static boolean isBooleanBinaryExpr(@Nullable PsiElement element) {
    return BINARY_BOOLEAN_OPERATORS.contains(getOperatorType(tryCast(element, GoBinaryExpr.class)));
  }

  @Contract("null -> false")
  public static boolean isLogicalBinaryExpr(@Nullable PsiElement element) {
    IElementType operatorType = getOperatorType(tryCast(element, GoBinaryExpr.class));
    return COND_AND.equals(operatorType) || COND_OR.equals(operatorType);
  }

  @Contract("null -> false")
  public static boolean isLogicalAndExpression(@Nullable PsiElement element) {
    return COND_AND.equals(getOperatorType(tryCast(element, GoBinaryExpr.class)));
  }

  @Contract("null -> false")
  public static boolean isLogicalOrExpression(@Nullable PsiElement element) {
    return COND_OR.equals(getOperatorType(tryCast(element, GoBinaryExpr.class)));
  }

  @Contract("null -> false")
  public static boolean isLogicalNotExpression(@Nullable PsiElement element) {
    return NOT.equals(getOperatorType(tryCast(element, GoUnaryExpr.class)));
  }

  @Contract(pure = true)
  @Nullable
  public static String negateOperator(@Nullable IElementType operatorType) {
    // Each mapping is the exact complement including strictness, so < becomes >= and <= becomes >,
    // while && and || swap per De Morgan. Tokens outside the table give null.
    if (COND_AND.equals(operatorType)) return "||";
    if (COND_OR.equals(operatorType)) return "&&";
    if (EQ.equals(operatorType)) return "!=";
    if (NOT_EQ.equals(operatorType)) return "==";
    if (LESS.equals(operatorType)) return ">=";
    if (LESS_OR_EQUAL.equals(operatorType)) return ">";
    if (GREATER.equals(operatorType)) return "<=";
    if (GREATER_OR_EQUAL.equals(operatorType)) return "<";
    return null;
  }

  @NotNull
  public static GoExpression negate(@NotNull GoExpression expression, boolean recursive) {
    // With recursive false, only the top-level && or || is expanded; each operand is negated in a
    // single step.
    return GoElementFactory.createExpression(expression.getProject(), negatedExpressionText(expression, recursive));
  }

  @NotNull
  public static GoExpression trivialNegate(@NotNull GoExpression expression) {
    return GoElementFactory.createExpression(expression.getProject(), triviallyNegatedExpressionText(expression));
  }

  @NotNull
  public static GoExpression wrapLogicalExpressionInParens(@NotNull GoExpression expression, @Nullable PsiElement parent) {
    // Only an || operand under an && needs brackets, because && binds tighter: a||b under &&
    // becomes (a||b). Every other case returns the same instance.
    if (isLogicalOrExpression(expression) && isLogicalAndExpression(parent)) {
      return GoElementFactory.createExpression(expression.getProject(), "(" + expression.getText() + ")");
    }
    return expression;
  }

  @NotNull
  private static String negatedExpressionText(@Nullable GoExpression expression, boolean recursive) {
    // !(L && R) becomes !L || !R, and the operands are joined without spaces, as in !a||!b.
    if (expression instanceof GoBinaryExpr && isLogicalBinaryExpr(expression)) {
      GoBinaryExpr binaryExpression = (GoBinaryExpr)expression;
      String negatedOperator = negateOperator(getOperatorType(binaryExpression));
      if (negatedOperator == null) return oneStepNegatedExpressionText(expression);

      GoExpression left = binaryExpression.getLeft();
      // In one-step mode a nested logical operand is not expanded but bracketed, so c&&d becomes
      // !(c&&d).
      String rawNegatedLeft = recursive ? negatedExpressionText(left, true) : oneStepNegatedExpressionText(left);
      // For `!(p || q) || r`, the left side negates to p || q, which is bracketed under the new
      // &&, giving (p || q)&&!r.
      String negatedLeft = fixParensOfArgument(negatedOperator, rawNegatedLeft, binaryExpression.getProject());

      GoExpression right = binaryExpression.getRight();
      String rawNegatedRight = recursive ? negatedExpressionText(right, true) : oneStepNegatedExpressionText(right);
      String negatedRight = fixParensOfArgument(negatedOperator, rawNegatedRight, binaryExpression.getProject());
      return negatedLeft + negatedOperator + negatedRight;
    }
    else if (recursive && expression instanceof GoParenthesesExpr) {
      // Recursive mode looks through parentheses, so an && or || inside them is also expanded.
      GoExpression unwrapped = expression.unwrapParentheses();
      return unwrapped != null ? negatedExpressionText(unwrapped, true) : '!' + expression.getText();
    }

    return oneStepNegatedExpressionText(expression);
  }

  @NotNull
  private static String fixParensOfArgument(@NotNull String operatorText, @NotNull String argText, @NotNull Project project) {
    // The argument is reparsed to see its top-level shape. Outer parentheses are dropped under ||,
    // and under && unless they enclose an ||.
    GoExpression arg = GoElementFactory.createExpression(project, argText);
    if (arg instanceof GoParenthesesExpr) {
      GoExpression unwrapped = arg.unwrapParentheses();
      if ("||".equals(operatorText) ||
          "&&".equals(operatorText) && !isLogicalOrExpression(unwrapped)) { // && binds tighter than ||
        return unwrapped != null ? unwrapped.getText() : argText;
      }
    }
    if ("&&".equals(operatorText) && isLogicalOrExpression(arg)) {
      return '(' + argText + ')';
    }

    return argText;
  }

  @NotNull
  private static String oneStepNegatedExpressionText(@Nullable GoExpression expression) {
    // A mapped operator is flipped in place: left x, operator <, right 1 gives x>=1. A missing
    // right operand adds empty text.
    if (expression instanceof GoConditionalExpr) {
      GoConditionalExpr conditionalExpression = (GoConditionalExpr)expression;
      String negatedOperator = negateOperator(getOperatorType(conditionalExpression));
      if (negatedOperator == null) {
        return triviallyNegatedExpressionText(expression);
      }
      String leftText = conditionalExpression.getLeft().getText();
      GoExpression right = conditionalExpression.getRight();
      String rightText = right != null ? right.getText() : "";

      return leftText + negatedOperator + rightText;
    }
    else {
      return triviallyNegatedExpressionText(expression);
    }
  }

  @NotNull
  private static String triviallyNegatedExpressionText(@Nullable GoExpression expression) {
    if (expression == null) {
      // A null operand gives empty text rather than an exception.
      return "";
    }
    else if (expression instanceof GoReferenceExpression) {
      Boolean boolConst = getBoolConst(expression);
      // true and false fold into each other; any other name just gets a leading !.
      return boolConst != null ? String.valueOf(!boolConst) : '!' + expression.getText();
    }
    else if (expression instanceof GoCallExpr) {
      return '!' + expression.getText();
    }
    else if (expression instanceof GoParenthesesExpr) {
      GoExpression unwrapped = expression.unwrapParentheses();
      // Parentheses are dropped before negating, so (a) gives !a and (!a) gives a.
      return unwrapped != null ? triviallyNegatedExpressionText(unwrapped) : '!' + expression.getText();
    }
    else if (expression instanceof GoUnaryExpr && ((GoUnaryExpr)expression).getNot() != null) {
      // A ! is removed rather than doubled, and parentheses around its operand are stripped too,
      // so !(a && b) gives a && b.
      GoExpression inner = ((GoUnaryExpr)expression).getExpression();

      GoExpression unwrapped = GoPsiImplUtil.unwrapParentheses(inner);
      if (unwrapped != null) return unwrapped.getText();

      if (inner != null) return inner.getText();
    }

    // Any other shape, such as a binary expression, is bracketed so the ! covers all of it: a+b
    // gives !(a+b).
    return "!(" + expression.getText() + ')';
  }
}
