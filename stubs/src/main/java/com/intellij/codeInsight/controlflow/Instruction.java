// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.controlflow;

import com.intellij.psi.PsiElement;

import java.util.Collection;

/** A node of a control flow graph: the element it stands for (null for a transparent node), its successors and predecessors. */
public interface Instruction {
  Instruction[] EMPTY_ARRAY = new Instruction[0];

  PsiElement getElement();

  Collection<Instruction> allSucc();

  Collection<Instruction> allPred();

  /** The index of the instruction in its control flow. */
  int num();

  default String getElementPresentation() {
    PsiElement element = getElement();
    return num() + "(" + (element == null ? "" : element.getText()) + ")";
  }
}
