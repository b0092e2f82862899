/*
 * Negates the nearest boolean binary expression and also its nested logical operands, recursively.
 */
package com.selradex.intentions.negate;

public final class GoNegateExpressionRecursivelyIntention extends GoNegateBooleanExpressionIntentionBase {
  @Override
  protected boolean isRecursive() {
    return true;
  }

  @Override
  protected boolean isForTopmostExpression() {
    return false;
  }
}
