package com.selradex.controlflow.instructions;

import com.selradex.psi.GoContinueStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A continue statement; it leaves the flow, for the next iteration of its loop. */
public class GoContinueStatementInstruction extends GoPsiInstruction {
  public GoContinueStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoContinueStatement element) {
    super(builder, element);
  }
}
