package com.selradex.controlflow.instructions;

import com.selradex.psi.GoDeferStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A defer statement: its call is evaluated here and runs when the function returns. */
public class GoDeferStatementInstruction extends GoPsiInstruction {
  public GoDeferStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoDeferStatement element) {
    super(builder, element);
  }
}
