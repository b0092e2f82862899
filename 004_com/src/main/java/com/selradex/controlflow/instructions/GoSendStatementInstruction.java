/*
 * Gives a send statement its own control-flow node, and GoPsiInstruction keeps the statement as
 * the element that the node stands for.
 */
package com.selradex.controlflow.instructions;

import com.selradex.psi.GoSendStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A send statement. */
public class GoSendStatementInstruction extends GoPsiInstruction {
  public GoSendStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoSendStatement element) {
    super(builder, element);
  }
}
