package com.selradex.controlflow.instructions;

import com.selradex.psi.GoBreakStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A break statement; it leaves the flow, for the end of the statement it breaks. */
public class GoBreakStatementInstruction extends GoPsiInstruction {
  public GoBreakStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoBreakStatement element) {
    super(builder, element);
  }
}
