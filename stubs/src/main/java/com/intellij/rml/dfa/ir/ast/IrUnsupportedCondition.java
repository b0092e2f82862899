// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

public class IrUnsupportedCondition extends IrCondition {
  public IrUnsupportedCondition(IrLocation location) { super(location); }

  @Override
  public void accept(IrConditionsVisitor visitor) { visitor.visitUnsupportedCondition(this); }

  @Override
  public String toString() { return "unsupported"; }
}
