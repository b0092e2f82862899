// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.controlflow;

import com.intellij.util.Processor;

import java.util.ArrayDeque;
import java.util.Deque;

public final class ControlFlowUtil {
  private ControlFlowUtil() {
  }

  /**
   * Visits each instruction reachable from the start once, depth first; the successors of an instruction the
   * processor answers false for are not followed (unless reached another way).
   */
  public static void process(Instruction[] flow, int start, Processor<? super Instruction> processor) {
    boolean[] visited = new boolean[flow.length];
    Deque<Integer> stack = new ArrayDeque<>();
    stack.push(start);
    visited[start] = true;
    while (!stack.isEmpty()) {
      Instruction instruction = flow[stack.pop()];
      if (!processor.process(instruction)) continue;
      for (Instruction succ : instruction.allSucc()) {
        int num = succ.num();
        if (!visited[num]) {
          visited[num] = true;
          stack.push(num);
        }
      }
    }
  }
}
