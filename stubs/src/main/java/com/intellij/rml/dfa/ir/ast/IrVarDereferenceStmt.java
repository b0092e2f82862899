// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

/** A use of a variable that must not be null; a not-strict one only may dereference it. */
public class IrVarDereferenceStmt extends IrStatement {
  public enum Kind {
    STRICT, NOT_STRICT;

    public boolean isNotStrict() { return this == NOT_STRICT; }
  }

  private final IrVarID variable;
  private final Kind kind;

  public IrVarDereferenceStmt(IrVarID variable, Kind kind, IrLocation location) {
    super(location);
    this.variable = variable;
    this.kind = kind;
  }

  public IrVarID getVariable() { return variable; }

  public Kind getKind() { return kind; }

  @Override
  public void acceptChildren(IrVisitor visitor) { visitId(visitor, variable); }

  @Override
  public String toString() { return "deref " + variable; }
}
