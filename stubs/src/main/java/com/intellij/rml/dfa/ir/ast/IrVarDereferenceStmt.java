// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

/** A use of a variable that must not be null there. */
public class IrVarDereferenceStmt extends IrStatement {
  private final IrVarID variable;

  public IrVarDereferenceStmt(IrVarID variable, IrLocation location) {
    super(location);
    this.variable = variable;
  }

  public IrVarID getVariable() { return variable; }

  @Override
  public void acceptChildren(IrVisitor visitor) { visitId(visitor, variable); }

  @Override
  public String toString() { return "deref " + variable; }
}
