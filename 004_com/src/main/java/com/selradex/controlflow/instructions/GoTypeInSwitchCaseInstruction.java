package com.selradex.controlflow.instructions;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSwitchGuard;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A type of a case of a type switch: the value of the guard has this type. */
public class GoTypeInSwitchCaseInstruction extends GoPsiInstruction {
  private final GoTypeSwitchGuard myTypeSwitchGuard;

  public GoTypeInSwitchCaseInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoTypeSwitchGuard typeSwitchGuard, @NotNull GoType type) {
    super(builder, type);
    myTypeSwitchGuard = typeSwitchGuard;
  }

  @NotNull
  public GoTypeSwitchGuard getTypeSwitchGuard() {
    return myTypeSwitchGuard;
  }
}
