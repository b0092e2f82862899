// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.controlflow;

import com.intellij.psi.PsiElement;

/** Gives the control flow of the code an element is in. */
public interface ControlFlowProvider {
  ControlFlow getControlFlow(PsiElement element);

  String getAdditionalInfo(Instruction instruction);
}
