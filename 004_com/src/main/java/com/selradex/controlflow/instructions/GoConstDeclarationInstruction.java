/*
 * Control-flow node for a constant declaration inside a function, carrying the declaration as its
 * element through the PSI-based instruction base.
 */
package com.selradex.controlflow.instructions;

import com.selradex.psi.GoConstDeclaration;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import org.jetbrains.annotations.NotNull;

/** A constant declaration in a function. */
public class GoConstDeclarationInstruction extends GoPsiInstruction {
  public GoConstDeclarationInstruction(@NotNull ControlFlowBuilder builder, @NotNull GoConstDeclaration element) {
    super(builder, element);
  }
}
