package com.selradex.controlflow.instructions;

import com.selradex.psi.GoReceiver;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** The receiver of the method, where it gets its value. */
public class GoReceiverInstruction extends GoPsiInstruction {
  public GoReceiverInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoReceiver element) {
    super(builder, element);
  }
}
