package com.selradex.controlflow.instructions;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.psi.PsiComment;

import org.jetbrains.annotations.NotNull;

/** A comment among the statements, kept as a node for builders that ask for comments. */
public class GoCommentInstruction extends GoPsiInstruction {
  public GoCommentInstruction(@NotNull ControlFlowBuilder builder, @NotNull PsiComment comment) {
    super(builder, comment);
  }
}
