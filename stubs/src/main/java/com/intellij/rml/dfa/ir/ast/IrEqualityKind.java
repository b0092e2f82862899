// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

public enum IrEqualityKind {
  EQ, NEQ, LT, GT, LTEQ, GTEQ;

  /** == and != */
  public boolean isEqualityGroup() { return this == EQ || this == NEQ; }

  /** the ordering comparisons */
  public boolean isComparisonGroup() { return !isEqualityGroup(); }
}
