package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One line of a var or const declaration: names, an optional type and the values. */
public interface GoVarOrConstSpec extends GoCompositeElement {
  @NotNull
  List<? extends GoVarOrConstDefinition> getDefinitionList();

  @NotNull
  List<GoExpression> getExpressionList();

  @Nullable
  GoType getType();
}
