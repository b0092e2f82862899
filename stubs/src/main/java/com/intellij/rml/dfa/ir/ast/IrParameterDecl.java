// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

public class IrParameterDecl {
  private final IrVarID variable;
  private final IrLocation location;
  private final Object defaultValue;

  public IrParameterDecl(IrVarID variable, IrLocation location, Object defaultValue) {
    this.variable = variable;
    this.location = location;
    this.defaultValue = defaultValue;
  }

  public IrVarID getVariable() { return variable; }

  public IrLocation getLocation() { return location; }

  public Object getDefaultValue() { return defaultValue; }

  @Override
  public String toString() { return variable.toString(); }
}
