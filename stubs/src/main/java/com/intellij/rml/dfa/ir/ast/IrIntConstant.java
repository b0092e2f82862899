// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

public class IrIntConstant extends IrConstant {
  private final long value;

  public IrIntConstant(long value) { this.value = value; }

  @Override
  public Long getValue() { return value; }
}
