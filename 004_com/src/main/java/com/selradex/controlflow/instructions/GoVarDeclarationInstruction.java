/*
 * Gives a variable declaration inside a function its own control-flow node, and GoPsiInstruction
 * holds the declaration as the node's element.
 */
package com.selradex.controlflow.instructions;

import com.selradex.psi.GoVarDeclaration;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A variable declaration in a function. */
public class GoVarDeclarationInstruction extends GoPsiInstruction {
  public GoVarDeclarationInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoVarDeclaration element) {
    super(builder, element);
  }
}
