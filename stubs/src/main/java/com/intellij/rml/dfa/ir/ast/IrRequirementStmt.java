// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

/** Execution goes on only where the condition holds. */
public class IrRequirementStmt extends IrStatement {
  private final IrCondition condition;

  public IrRequirementStmt(IrCondition condition, IrLocation location) {
    super(location);
    this.condition = condition;
  }

  public IrCondition getCondition() { return condition; }

  @Override
  public void acceptChildren(IrVisitor visitor) {
    if (visitor instanceof IrConditionsVisitor v) condition.accept(v);
  }

  @Override
  public String toString() { return "require " + condition; }
}
