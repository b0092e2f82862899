// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.controlflow.impl;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.TransparentInstruction;
import com.intellij.psi.PsiElement;

public class TransparentInstructionImpl extends InstructionImpl implements TransparentInstruction {
  private final String myDescription;

  public TransparentInstructionImpl(ControlFlowBuilder builder, PsiElement element, String description) {
    super(builder, element);
    myDescription = description;
  }

  @Override public String getElementPresentation() { return num() + "(" + myDescription + ")"; }
}
