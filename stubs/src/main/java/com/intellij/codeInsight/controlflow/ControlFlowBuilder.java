// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.controlflow;

import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Builds a control flow graph while a visitor walks the elements: each node added follows the previous one; an edge
 * that leaves a scope (a return, a break) waits as a pending edge until the builder's user connects it; what is still
 * pending at the end goes to the exit node.
 */
public class ControlFlowBuilder {
  public final List<Instruction> instructions = new ArrayList<>();
  /** The node the next one follows; null after the flow was cut off. */
  public Instruction prevInstruction;
  public int instructionCount;
  /** Pending edges: the scope they leave (null for the whole flow) and the node they start at. */
  private final List<Object[]> myPending = new ArrayList<>();

  /** The start node, for the element. */
  public Instruction startNode(PsiElement element) {
    Instruction instruction = new InstructionImpl(this, element);
    addNode(instruction);
    return instruction;
  }

  public void addNode(Instruction instruction) {
    instructions.add(instruction);
    if (prevInstruction != null) addEdge(prevInstruction, instruction);
    prevInstruction = instruction;
  }

  public void addEdge(Instruction from, Instruction to) {
    if (from == null || to == null) return;
    if (!from.allSucc().contains(to)) from.allSucc().add(to);
    if (!to.allPred().contains(from)) to.allPred().add(from);
  }

  public void addPendingEdge(PsiElement scope, Instruction instruction) {
    if (instruction != null) myPending.add(new Object[]{scope, instruction});
  }

  /** Hands each pending edge to the processor, which may add edges or add it again as pending. */
  public void processPending(BiConsumer<PsiElement, Instruction> processor) {
    List<Object[]> pending = new ArrayList<>(myPending);
    myPending.clear();
    for (Object[] p : pending) processor.accept((PsiElement)p[0], (Instruction)p[1]);
  }

  public void flowAbrupted() {
    prevInstruction = null;
  }

  /** Walks the element with the visitor between a start and an exit pseudo node (no element); the pending edges end at the exit. */
  public ControlFlow build(PsiElementVisitor visitor, PsiElement element) {
    startNode(null);
    element.accept(visitor);
    Instruction exit = new InstructionImpl(this, null);
    addNode(exit);
    for (Object[] p : myPending) addEdge((Instruction)p[1], exit);
    myPending.clear();
    removeTransparentInstructions();
    return getControlFlow();
  }

  /** Transparent nodes only join edges while building: the finished flow links their predecessors to their successors. */
  private void removeTransparentInstructions() {
    for (java.util.Iterator<Instruction> it = instructions.iterator(); it.hasNext(); ) {
      Instruction t = it.next();
      if (!(t instanceof TransparentInstruction)) continue;
      List<Instruction> succ = new ArrayList<>(t.allSucc());
      succ.remove(t);
      for (Instruction p : new ArrayList<>(t.allPred())) {
        p.allSucc().remove(t);
        if (p != t) for (Instruction s : succ) addEdge(p, s);
      }
      for (Instruction s : succ) s.allPred().remove(t);
      it.remove();
    }
    // the numbers stay the instructions' indices in the flow
    for (int i = 0; i < instructions.size(); i++) {
      if (instructions.get(i) instanceof InstructionImpl instruction) instruction.setNum(i);
    }
    instructionCount = instructions.size();
  }

  public ControlFlow getControlFlow() {
    Instruction[] result = instructions.toArray(Instruction.EMPTY_ARRAY);
    return () -> result;
  }
}
