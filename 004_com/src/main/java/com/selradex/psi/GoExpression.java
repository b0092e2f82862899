package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;

import org.jetbrains.annotations.Nullable;

/** A Go expression. */
public interface GoExpression extends GoTypeOwner, GoQualifier {
  /** The expression inside any parentheses around this one: "x" of "((x))". */
  @Nullable
  /** Whether the expression is a constant expression: see {@link com.selradex.psi.impl.GoExpressionUtil#isConstant}. */
  default boolean isConstant() {
    return com.selradex.psi.impl.GoExpressionUtil.isConstant(this);
  }

  default GoExpression unwrapParentheses() {
    return GoPsiImplUtil.unwrapParentheses(this);
  }

  /** The constant value of the expression, or null when it is not a constant the evaluator can work out. */
  default @Nullable com.selradex.util.Value<?> getValue() {
    return com.selradex.psi.impl.GoExpressionEvaluator.evaluateExpression(this);
  }
}
