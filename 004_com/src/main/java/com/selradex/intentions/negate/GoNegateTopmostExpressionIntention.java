/*
 * Negates the outermost boolean binary expression, offered only when it differs from the nearest
 * one.
 */
package com.selradex.intentions.negate;

public final class GoNegateTopmostExpressionIntention extends GoNegateBooleanExpressionIntentionBase {
  @Override
  protected boolean isRecursive() {
    return false;
  }

  @Override
  protected boolean isForTopmostExpression() {
    return true;
  }
}
