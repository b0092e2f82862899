/*
 * Gives a short variable declaration its own control-flow node, and GoPsiInstruction keeps the
 * declaration as the element that the node runs.
 */
package com.selradex.controlflow.instructions;

import com.selradex.psi.GoShortVarDeclaration;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A short variable declaration. */
public class GoShortVarDeclarationInstruction extends GoPsiInstruction {
  public GoShortVarDeclarationInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoShortVarDeclaration element) {
    super(builder, element);
  }
}
