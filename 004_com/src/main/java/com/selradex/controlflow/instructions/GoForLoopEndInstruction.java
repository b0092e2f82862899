package com.selradex.controlflow.instructions;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** Where a for loop is left: after its condition fails, or by a break. */
public class GoForLoopEndInstruction extends GoInstruction {
  private final GoForLoopStartInstruction myLoopStart;

  public GoForLoopEndInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoForLoopStartInstruction loopStart) {
    super(builder, null);
    myLoopStart = loopStart;
  }

  @NotNull
  public GoForLoopStartInstruction getLoopStartInstruction() {
    return myLoopStart;
  }

  @Override
  public String getElementPresentation() {
    return num() + "(end of loop " + myLoopStart.num() + ")";
  }
}
