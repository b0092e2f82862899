package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One line of a var or const declaration: names, an optional type and the values. */
public interface GoVarOrConstSpec<T extends GoVarOrConstDefinition> extends GoCompositeElement {
  @NotNull
  List<T> getDefinitionList();

  @NotNull
  List<GoExpression> getExpressionList();

  @Nullable
  GoType getType();

  /** The values assigned to the names. */
  @NotNull
  default List<GoExpression> getRightExpressionsList() {
    return getExpressionList();
  }
}
