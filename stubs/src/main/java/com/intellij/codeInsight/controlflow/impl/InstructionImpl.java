// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.controlflow.impl;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An instruction numbered in the order its builder made it, with its edges. */
public class InstructionImpl implements Instruction {
  private final PsiElement myElement;
  private int myNumber;
  private final List<Instruction> mySucc = new ArrayList<>();
  private final List<Instruction> myPred = new ArrayList<>();

  public InstructionImpl(ControlFlowBuilder builder, PsiElement element) {
    myElement = element;
    myNumber = builder.instructionCount++;
  }

  @Override public PsiElement getElement() { return myElement; }

  @Override public Collection<Instruction> allSucc() { return mySucc; }

  @Override public Collection<Instruction> allPred() { return myPred; }

  @Override public int num() { return myNumber; }

  /** Renumbers the instruction after its builder dropped nodes made before it. */
  public void setNum(int number) { myNumber = number; }

  @Override public String toString() { return getElementPresentation(); }
}
