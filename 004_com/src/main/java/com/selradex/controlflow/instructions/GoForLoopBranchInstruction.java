package com.selradex.controlflow.instructions;

import com.selradex.psi.GoRangeClause;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Entering (true) or leaving (false) the body of a for loop, on its condition or its range clause. */
public class GoForLoopBranchInstruction extends GoBranchInstructionBase {
  private final GoForLoopStartInstruction myLoopStart;

  public GoForLoopBranchInstruction(@NotNull ControlFlowBuilder builder, boolean isTrue, @NotNull PsiElement condition,
                                    @NotNull GoForLoopStartInstruction loopStart) {
    super(builder, isTrue, condition);
    myLoopStart = loopStart;
  }

  @NotNull
  public GoForLoopStartInstruction getLoopStartInstruction() {
    return myLoopStart;
  }

  /** The range clause the loop runs over; null for a loop on a condition. */
  @Nullable
  public GoRangeClause getRangeClause() {
    return getCondition() instanceof GoRangeClause clause ? clause : null;
  }
}
