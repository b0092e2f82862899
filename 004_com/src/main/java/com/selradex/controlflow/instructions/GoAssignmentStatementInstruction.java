/*
 * Control-flow node for a Go assignment statement, built on the shared PSI-based instruction base
 * with the statement as its element.
 */
package com.selradex.controlflow.instructions;

import com.selradex.psi.GoAssignmentStatement;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** An assignment statement. */
public class GoAssignmentStatementInstruction extends GoPsiInstruction {
  public GoAssignmentStatementInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoAssignmentStatement element) {
    super(builder, element);
  }
}
