package com.selradex.controlflow.instructions;

import com.selradex.psi.GoParameterDeclaration;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A parameter declaration of the function, where its parameters get their values. */
public class GoParameterDeclarationInstruction extends GoPsiInstruction {
  public GoParameterDeclarationInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoParameterDeclaration element) {
    super(builder, element);
  }
}
