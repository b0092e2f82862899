// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg;

import com.intellij.rml.dfa.ir.ast.IrStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** A basic block: statements in order; blocks are equal only to themselves. */
public final class IrCFGBlock {
  private static final AtomicInteger COUNTER = new AtomicInteger();
  private final int id = COUNTER.incrementAndGet();
  private final List<IrStatement> instructions = new ArrayList<>();

  private IrCFGBlock() {}

  public static IrCFGBlock create() { return new IrCFGBlock(); }

  public List<IrStatement> getInstructions() { return instructions; }

  @Override
  public String toString() { return "B" + id; }
}
