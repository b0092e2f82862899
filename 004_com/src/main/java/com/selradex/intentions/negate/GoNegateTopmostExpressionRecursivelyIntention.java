/*
 * Negates the outermost boolean binary expression and also its nested logical operands,
 * recursively.
 */
package com.selradex.intentions.negate;

public final class GoNegateTopmostExpressionRecursivelyIntention extends GoNegateBooleanExpressionIntentionBase {
  @Override
  protected boolean isRecursive() {
    return true;
  }

  @Override
  protected boolean isForTopmostExpression() {
    return true;
  }
}
