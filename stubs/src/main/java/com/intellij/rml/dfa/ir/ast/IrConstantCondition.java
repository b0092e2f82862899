// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

public class IrConstantCondition extends IrCondition {
  private final boolean value;

  public IrConstantCondition(boolean value, IrLocation location) { super(location); this.value = value; }

  public boolean getValue() { return value; }

  @Override
  public void accept(IrConditionsVisitor visitor) { visitor.visitConstantCondition(this); }

  @Override
  public String toString() { return String.valueOf(value); }
}
