// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.controlflow;

/** A node that stands for no element: a join point of the flow, named for debugging. */
public interface TransparentInstruction extends Instruction {
}
