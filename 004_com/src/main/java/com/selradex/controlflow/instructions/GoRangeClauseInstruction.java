package com.selradex.controlflow.instructions;

import com.selradex.psi.GoRangeClause;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** The range clause of a for loop: its range expression is evaluated once, here. */
public class GoRangeClauseInstruction extends GoPsiInstruction {
  public GoRangeClauseInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoRangeClause element) {
    super(builder, element);
  }
}
