package com.selradex.controlflow.instructions;

import com.selradex.psi.GoFallthroughStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A fallthrough statement; it leaves the flow for the body of the next case. */
public class GoFallthroughStatementInstruction extends GoPsiInstruction {
  public GoFallthroughStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoFallthroughStatement element) {
    super(builder, element);
  }
}
