// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;
import kotlin.jvm.functions.Function0;

public class IrVarRefExpr extends IrExpr {
  private final IrVarID variable;

  public IrVarRefExpr(IrVarID variable, IrLocation location) { super(location); this.variable = variable; }

  public IrVarID getVariable() { return variable; }

  @Override
  public IrExpr clone(IrCloner cloner, Function0<? extends VarIDContext> context) {
    return new IrVarRefExpr(cloner.cloneVar(variable, context), getLocation());
  }

  @Override
  public String toString() { return variable.toString(); }
}
