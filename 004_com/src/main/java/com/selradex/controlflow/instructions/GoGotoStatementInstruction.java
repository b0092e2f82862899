package com.selradex.controlflow.instructions;

import com.selradex.psi.GoGotoStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A goto statement; it leaves the flow for its label. */
public class GoGotoStatementInstruction extends GoPsiInstruction {
  public GoGotoStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoGotoStatement element) {
    super(builder, element);
  }
}
