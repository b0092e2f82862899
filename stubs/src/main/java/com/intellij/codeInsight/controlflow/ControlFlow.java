// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.controlflow;

/** The instructions of a control flow graph, in the order they were built; the first is the start. */
public interface ControlFlow {
  Instruction[] getInstructions();
}
