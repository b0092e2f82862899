// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

/** A use of a variable that must not be null there. */
public class IrVarDereferenceStmt extends IrStatement {
  private final IrVarID variable;
  private final boolean requireNotNullAfterDereference;
  private final boolean reportable;

  public IrVarDereferenceStmt(IrVarID variable, IrLocation location) {
    this(variable, true, true, location);
  }

  public IrVarDereferenceStmt(IrVarID variable, boolean requireNotNullAfterDereference, boolean reportable, IrLocation location) {
    super(location);
    this.variable = variable;
    this.requireNotNullAfterDereference = requireNotNullAfterDereference;
    this.reportable = reportable;
  }

  public IrVarID getVariable() { return variable; }

  /** Whether the variable is known to be not null after this use. */
  public boolean getRequireNotNullAfterDereference() { return requireNotNullAfterDereference; }

  public boolean getReportable() { return reportable; }

  @Override
  public void acceptChildren(IrVisitor visitor) { visitId(visitor, variable); }

  @Override
  public String toString() { return "deref " + variable; }
}
