/*
 * Steps through a control flow's instruction array in index order, reading the array from the flow
 * on each call. setNext moves the cursor so that the following next returns the given instruction,
 * which allows jumps forward or back.
 */
package com.selradex.controlflow;

import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.Instruction;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

public final class GoControlFlowIterator implements Iterator<Instruction> {
  private final ControlFlow myControlFlow;
  private int myCurrentIndex;

  public GoControlFlowIterator(@NotNull ControlFlow flow) {
    myControlFlow = flow;
  }

  @Override
  public boolean hasNext() {
    return myCurrentIndex < myControlFlow.getInstructions().length;
  }

  @Override
  public Instruction next() {
    if (!hasNext()) throw new NoSuchElementException();
    return myControlFlow.getInstructions()[myCurrentIndex++];
  }

  public void setNext(@NotNull Instruction instruction) {
    // Treats num() as the instruction's array index, as correspondingInstruction does.
    myCurrentIndex = instruction.num();
  }

  @TestOnly
  public int getCurrentIndex() {
    return myCurrentIndex;
  }
}
