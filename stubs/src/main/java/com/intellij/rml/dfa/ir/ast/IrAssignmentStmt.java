// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

/** result = value */
public class IrAssignmentStmt extends IrStatement {
  private final IrVarID result;
  private final IrExpr value;

  public IrAssignmentStmt(IrVarID result, IrExpr value, IrLocation location) {
    super(location);
    this.result = result;
    this.value = value;
  }

  public IrVarID getResult() { return result; }

  public IrExpr getValue() { return value; }

  @Override
  public void acceptChildren(IrVisitor visitor) {
    visitId(visitor, result);
    visitExpr(visitor, value);
  }

  @Override
  public String toString() { return result + " = " + value; }
}
