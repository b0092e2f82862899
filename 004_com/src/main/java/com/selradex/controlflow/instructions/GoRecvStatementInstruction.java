/*
 * Gives a receive statement of a select case its own control-flow node, and GoPsiInstruction keeps
 * the statement as that node's element.
 */
package com.selradex.controlflow.instructions;

import com.selradex.psi.GoRecvStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A receive statement of a select case. */
public class GoRecvStatementInstruction extends GoPsiInstruction {
  public GoRecvStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoRecvStatement element) {
    super(builder, element);
  }
}
