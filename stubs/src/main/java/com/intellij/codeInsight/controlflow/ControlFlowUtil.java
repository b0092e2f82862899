// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.controlflow;

import com.intellij.util.Processor;

import java.util.ArrayDeque;
import java.util.Deque;

public final class ControlFlowUtil {
  private ControlFlowUtil() {
  }

  /** What a walk of {@link #iterate} does after an instruction. */
  public enum Operation {
    /** Goes on to the instruction's successors. */
    NEXT,
    /** Does not follow the instruction's successors; other paths go on. */
    CONTINUE,
    /** Stops the whole walk. */
    BREAK
  }

  /**
   * Walks the instructions reachable from the start (the predecessors instead when reversed), each once, depth first,
   * as the closure answers; false when it answered BREAK.
   */
  public static boolean iterate(int startInstruction, Instruction[] instructions,
                                java.util.function.Function<? super Instruction, Operation> closure, boolean reversed) {
    boolean[] visited = new boolean[instructions.length];
    Deque<Integer> stack = new ArrayDeque<>();
    stack.push(startInstruction);
    visited[startInstruction] = true;
    while (!stack.isEmpty()) {
      Instruction instruction = instructions[stack.pop()];
      Operation operation = closure.apply(instruction);
      if (operation == Operation.BREAK) return false;
      if (operation == Operation.CONTINUE) continue;
      for (Instruction next : reversed ? instruction.allPred() : instruction.allSucc()) {
        int num = next.num();
        if (!visited[num]) {
          visited[num] = true;
          stack.push(num);
        }
      }
    }
    return true;
  }

  /**
   * Visits each instruction reachable from the start once, depth first; the successors of an instruction the
   * processor answers false for are not followed (unless reached another way).
   */
  public static void process(Instruction[] flow, int start, Processor<? super Instruction> processor) {
    iterate(start, flow, instruction -> processor.process(instruction) ? Operation.NEXT : Operation.CONTINUE, false);
  }
}
