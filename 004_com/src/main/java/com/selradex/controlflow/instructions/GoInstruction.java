package com.selradex.controlflow.instructions;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node of the control flow of Go code, for an element (or for none). */
public class GoInstruction extends InstructionImpl {
  public GoInstruction(@NotNull ControlFlowBuilder builder, @Nullable PsiElement element) {
    super(builder, element);
  }
}
