package com.selradex.controlflow.instructions;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** A node that stands for one statement, declaration or expression: running it runs that element. */
public abstract class GoPsiInstruction extends GoInstruction {
  protected GoPsiInstruction(@NotNull ControlFlowBuilder builder, @NotNull PsiElement psi) {
    super(builder, psi);
  }

  @NotNull
  public PsiElement getPsi() {
    return getElement();
  }
}
