package com.selradex.controlflow.instructions;

import com.selradex.psi.GoReturnStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A return statement; it leaves the flow, for the end of the function. */
public class GoReturnStatementInstruction extends GoPsiInstruction {
  public GoReturnStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoReturnStatement element) {
    super(builder, element);
  }
}
