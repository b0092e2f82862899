// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

public class IrStringConstant extends IrConstant {
  private final String value;

  public IrStringConstant(String value) { this.value = value; }

  @Override
  public String getValue() { return value; }
}
