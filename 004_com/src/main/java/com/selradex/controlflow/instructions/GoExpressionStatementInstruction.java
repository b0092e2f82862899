package com.selradex.controlflow.instructions;

import com.selradex.psi.GoExpression;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** An expression used as a statement (a call, a receive). */
public class GoExpressionStatementInstruction extends GoPsiInstruction {
  public GoExpressionStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoExpression element) {
    super(builder, element);
  }

  /** The expression of the statement. */
  @Override
  public @NotNull GoExpression getPsi() {
    return (GoExpression)super.getPsi();
  }
}
