package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

/** A variable or constant name. */
public interface GoVarOrConstDefinition extends GoNamedElement {
  /** The value given to the name: the expression at its position in the spec. */
  @Nullable
  GoExpression findExpression();

  /** The constant value of the name (a var's only while it is never changed), or null when it has none. */
  default @Nullable com.selradex.util.Value<?> getValue() {
    return com.selradex.psi.impl.GoExpressionEvaluator.evaluateDefinition(this);
  }
}
