package com.selradex.controlflow.instructions;

import com.selradex.psi.GoExpression;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** The branch of a boolean condition (of an if, a for, an operand of && or ||). */
public class GoBranchInstruction extends GoBranchInstructionBase {
  public GoBranchInstruction(@NotNull ControlFlowBuilder builder, boolean isTrue, @NotNull GoExpression condition) {
    super(builder, isTrue, condition);
  }
}
