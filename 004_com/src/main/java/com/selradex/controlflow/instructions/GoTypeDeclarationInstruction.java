/*
 * Gives a type declaration inside a function its own control-flow node, and GoPsiInstruction holds
 * the declaration as the node's element.
 */
package com.selradex.controlflow.instructions;

import com.selradex.psi.GoTypeDeclaration;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A type declaration in a function. */
public class GoTypeDeclarationInstruction extends GoPsiInstruction {
  public GoTypeDeclarationInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoTypeDeclaration element) {
    super(builder, element);
  }
}
