package com.selradex.controlflow.instructions;

import com.selradex.psi.GoGoStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A go statement: its call is evaluated here and runs in a new goroutine. */
public class GoGoStatementInstruction extends GoPsiInstruction {
  public GoGoStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoGoStatement element) {
    super(builder, element);
  }
}
