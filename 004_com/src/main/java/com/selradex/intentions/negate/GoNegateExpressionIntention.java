/*
 * Plain variant: negates only the nearest boolean binary expression, with no recursion into its
 * operands.
 */
package com.selradex.intentions.negate;

public final class GoNegateExpressionIntention extends GoNegateBooleanExpressionIntentionBase {
  @Override
  protected boolean isRecursive() {
    return false;
  }

  @Override
  protected boolean isForTopmostExpression() {
    return false;
  }
}
