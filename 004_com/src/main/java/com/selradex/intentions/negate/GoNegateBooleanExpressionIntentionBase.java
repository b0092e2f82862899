/*
 * Offers an editor action that negates the boolean binary expression around the caret and puts the
 * negation in its place. isAvailable and invoke both find the target through
 * getParentBooleanBinaryExpr, whose search stops at a statement or function literal. Two abstract
 * flags set by subclasses decide whether the outermost such expression is used and whether
 * negation goes into nested logical operands. invoke negates the target, passes the result through
 * trivialNegate, and merges an enclosing `!` into the result. It then unwraps and re-parenthesizes
 * the result for its new parent, replaces the target and reformats it. isAvailable also sets the
 * shown text from the actual operator and its negated form.
 */
package com.selradex.intentions.negate;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoNegateBooleanExpressionIntentionBase extends GoBaseIntentionAction {
  @Override
  public @Nls @NotNull String getFamilyName() {
    String name = isForTopmostExpression()
                  ? GoBundle.message("go.intention.negate.boolean.topmost.expression.name")
                  : GoBundle.message("go.intention.negate.boolean.expression.name");
    if (isRecursive()) {
      return name + " " + GoBundle.message("go.intention.negate.boolean.expression.name.recursively.suffix");
    }
    return name;
  }

  /**
   * When true, the flag is passed to negate, and the target must be a logical binary expression
   * with at least one logical operand after unwrapping parentheses.
   */
  protected abstract boolean isRecursive();

  /**
   * When true, the target is the outermost boolean binary expression rather than the nearest, and
   * the action is offered only when those two differ.
   */
  protected abstract boolean isForTopmostExpression();

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    GoBinaryExpr expr = getParentBooleanBinaryExpr(element);
    if (expr == null) {
      return false;
    }

    PsiElement operator = expr.getOperator();
    // A missing operator becomes "", so the emptiness check below rejects it.
    String operatorText = operator != null ? operator.getText() : "";
    IElementType op = GoExpressionUtil.getOperatorType(expr);
    String negateOperatorText = GoBooleanExpressionUtil.negateOperator(op);
    // Unavailable when negateOperator gives null or empty text, i.e. the operator has no negated
    // form.
    if (StringUtil.isEmpty(operatorText) || StringUtil.isEmpty(negateOperatorText)) {
      return false;
    }
    // The text names the concrete operators, so it is set on each availability check.
    setText(intentionName(operatorText, negateOperatorText));

    return true;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Same lookup as isAvailable, so the edited expression is the one the shown text described.
    GoBinaryExpr expr = getParentBooleanBinaryExpr(element);
    if (expr == null) {
      return;
    }

    GoExpression negation = GoBooleanExpressionUtil.negate(expr, isRecursive());

    GoExpression negation2 = GoBooleanExpressionUtil.trivialNegate(negation);

    // If the result is !E and the original, past its parentheses, is the operand of another !, the
    // outer ! node is replaced by E, giving E rather than !!E.
    Pair<GoExpression, GoExpression> old2new = adjustResultByCollapsingNotNot(expr, negation2);

    PsiElement toReplace = GoPsiUtil.skipParens(old2new.first);
    GoExpression replacement = old2new.second;
    // Drop outer parens, then add them back only where the new parent needs them
    replacement = ObjectUtils.notNull(GoPsiImplUtil.unwrapParentheses(replacement), replacement);
    // Uses the parent of toReplace, so it must run before replace detaches that node.
    replacement = GoBooleanExpressionUtil.wrapLogicalExpressionInParens(replacement, toReplace.getParent());
    // replace returns the element now in the tree, and that element is what gets reformatted.
    GoFormatterUtil.reformat(toReplace.replace(replacement));
  }

  /**
   * Returns null when no boolean binary expression lies between the element and the enclosing
   * statement or function literal, or when the variant's flags reject the one found.
   */
  private @Nullable GoBinaryExpr getParentBooleanBinaryExpr(@NotNull PsiElement element) {
    PsiElement firstParent =
      GoPsiTreeUtil.findFirstParent(element, true, GoBooleanExpressionUtil::isBooleanBinaryExpr, GoStatement.class, GoFunctionLit.class);
    GoBinaryExpr expr = ObjectUtils.tryCast(firstParent, GoBinaryExpr.class);
    if (expr == null) {
      return null;
    }

    if (isForTopmostExpression()) {
      PsiElement topmostParent =
        GoPsiTreeUtil.findTopmostParent(element, true, GoBooleanExpressionUtil::isBooleanBinaryExpr, GoStatement.class, GoFunctionLit.class);
      GoBinaryExpr topmostExpr = ObjectUtils.tryCast(topmostParent, GoBinaryExpr.class);
      // Null when the nearest expression is already the topmost, so this variant never repeats the
      // plain one.
      if (topmostExpr == null || topmostExpr == expr) {
        return null;
      }
      expr = topmostExpr;
    }

    if (isRecursive()) {
      if (!GoBooleanExpressionUtil.isLogicalBinaryExpr(expr)) return null;

      // For example, `a && (b || c)` qualifies because its right operand is logical, while `a &&
      // b` does not.
      boolean isRecursiveNegateAvailable =
        GoBooleanExpressionUtil.isLogicalBinaryExpr(GoPsiImplUtil.unwrapParentheses(expr.getLeft())) ||
        GoBooleanExpressionUtil.isLogicalBinaryExpr(GoPsiImplUtil.unwrapParentheses(expr.getRight()));
      if (!isRecursiveNegateAvailable) return null;
    }

    return expr;
  }

  /**
   * Returns the node to replace and its replacement, which are either the inputs unchanged or the
   * enclosing `!` node and the negation's operand.
   */
  private static @NotNull Pair<GoExpression, GoExpression> adjustResultByCollapsingNotNot(@NotNull GoExpression toNegate,
                                                                                          @NotNull GoExpression negation) {
    if (negation instanceof GoUnaryExpr && ((GoUnaryExpr)negation).getNot() != null) {
      PsiElement parent = GoPsiUtil.skipParens(toNegate).getParent();
      if (parent instanceof GoUnaryExpr && ((GoUnaryExpr)parent).getNot() != null) {
        return Pair.pair((GoUnaryExpr)parent, ((GoUnaryExpr)negation).getExpression());
      }
    }
    return Pair.pair(toNegate, negation);
  }

  /**
   * Builds the same message pair as getFamilyName, but fills in the operator and its negated form.
   */
  private @NotNull @Nls String intentionName(@NotNull @Nls String operatorText, @NotNull @Nls String negateOperatorText) {
    String result = isForTopmostExpression()
                    ? GoBundle.message("go.intention.negate.boolean.topmost.expression.text", operatorText, negateOperatorText)
                    : GoBundle.message("go.intention.negate.boolean.expression.text", operatorText, negateOperatorText);
    if (isRecursive()) {
      return result + " " + GoBundle.message("go.intention.negate.boolean.expression.name.recursively.suffix");
    }
    return result;
  }
}
