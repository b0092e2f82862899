// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

/** From here on the variable is assumed to be possibly nil. */
public class IrVarMayBeNilAssumptionStmt extends IrStatement {
  private final IrVarID variable;

  public IrVarMayBeNilAssumptionStmt(IrVarID variable, IrLocation location) {
    super(location);
    this.variable = variable;
  }

  public IrVarID getVariable() { return variable; }

  @Override
  public void acceptChildren(IrVisitor visitor) { visitId(visitor, variable); }

  @Override
  public String toString() { return "may be nil " + variable; }
}
