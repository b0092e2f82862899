/*
 * Static helpers over a built control flow. They check reachability from the entry instruction,
 * test for back edges by instruction number, and map a PSI element to the instruction of the
 * element itself or of its nearest mapped ancestor inside a function.
 */
package com.selradex.controlflow;

import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.ControlFlowUtil;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ObjectIntMap;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoControlFlowUtil {
  public static boolean hasUnreachableInstructions(@NotNull ControlFlow controlFlow) {
    Instruction[] allInstructions = controlFlow.getInstructions();
    Set<Instruction> reachable = new HashSet<>();
    // Walks from instruction 0 along successor edges, and the callback returns true to keep going,
    // so every instruction left unvisited is unreachable.
    ControlFlowUtil.process(allInstructions, 0, instruction -> {
      reachable.add(instruction);
      return true;
    });

    for (Instruction instruction : allInstructions) {
      if (!reachable.contains(instruction)) { 
        return true; 
      }
    }
    return false;
  }

  public static boolean isBackEdge(@NotNull Instruction start, @NotNull Instruction end) {
    // An edge counts as backward only when the target number is strictly lower: 9 to 4 is true, 4
    // to 4 is false.
    return start.num() > end.num();
  }
  
  @Nullable
  public static Instruction correspondingInstruction(@NotNull PsiElement element, @NotNull PsiElement enclosingFunction, @NotNull ControlFlow controlFlow) {
    ObjectIntMap<PsiElement> mapping = GoControlFlowProvider.INSTANCE.getPsiToControlFlowMapping(enclosingFunction);
    PsiElement e = element;
    // Climbs the parents but stops before enclosingFunction, so the function element itself is
    // never looked up.
    while (e != enclosingFunction && e != null) {
      int i = mapping.get(e);
      // A missing key gives a negative value here, so only real instruction numbers are used as
      // indexes.
      if (i >= 0) return controlFlow.getInstructions()[i];

      e = e.getParent();
    }
    return null;
  }
}
