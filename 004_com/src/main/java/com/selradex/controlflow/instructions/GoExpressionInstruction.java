package com.selradex.controlflow.instructions;

import com.selradex.psi.GoExpression;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** An expression evaluated on its own node (a condition, an operand, a received value). */
public class GoExpressionInstruction extends GoPsiInstruction {
  public GoExpressionInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoExpression element) {
    super(builder, element);
  }
}
