package com.selradex.controlflow.instructions;

import com.selradex.psi.GoTypeSwitchGuard;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** The guard of a type switch, where its expression is evaluated (and its variable declared). */
public class GoTypeSwitchGuardInstruction extends GoPsiInstruction {
  public GoTypeSwitchGuardInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoTypeSwitchGuard element) {
    super(builder, element);
  }
}
