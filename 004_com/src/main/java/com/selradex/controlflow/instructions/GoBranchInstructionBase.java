package com.selradex.controlflow.instructions;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The start of the branch taken when a condition holds (true) or fails (false). */
public abstract class GoBranchInstructionBase extends GoInstruction {
  private final boolean myTrue;

  protected GoBranchInstructionBase(@NotNull ControlFlowBuilder builder, boolean isTrue, @Nullable PsiElement condition) {
    super(builder, condition);
    myTrue = isTrue;
  }

  public boolean isTrue() {
    return myTrue;
  }

  /** The condition the branch depends on; null where there is none written (a switch without a tag). */
  @Nullable
  public PsiElement getCondition() {
    return getElement();
  }

  @Override
  public String getElementPresentation() {
    return num() + "(" + (myTrue ? "true" : "false") + " branch" + (getCondition() != null ? ": " + getCondition().getText() : "") + ")";
  }
}
