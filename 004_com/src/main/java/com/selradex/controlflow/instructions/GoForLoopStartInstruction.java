package com.selradex.controlflow.instructions;

import com.selradex.psi.GoForStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** The start of each iteration of a for loop, where the end of its body (or its continue) flows back to. */
public class GoForLoopStartInstruction extends GoInstruction {
  public GoForLoopStartInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoForStatement forStatement) {
    super(builder, forStatement);
  }

  @NotNull
  public GoForStatement getForStatement() {
    return (GoForStatement)getElement();
  }
}
