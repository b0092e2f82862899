// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

public class IrBoolConstant extends IrConstant {
  private final boolean value;

  public IrBoolConstant(boolean value) { this.value = value; }

  @Override
  public Boolean getValue() { return value; }
}
