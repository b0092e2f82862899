/*
 * Gives an increment or decrement statement its own control-flow node, and GoPsiInstruction keeps
 * the statement as the element that the node stands for.
 */
package com.selradex.controlflow.instructions;

import com.selradex.psi.GoIncDecStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** An increment or decrement statement. */
public class GoIncDecStatementInstruction extends GoPsiInstruction {
  public GoIncDecStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoIncDecStatement element) {
    super(builder, element);
  }
}
