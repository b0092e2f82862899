package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

/** A variable or constant name. */
public interface GoVarOrConstDefinition extends GoNamedElement {
  /** The value given to the name: the expression at its position in the spec. */
  @Nullable
  GoExpression findExpression();
}
