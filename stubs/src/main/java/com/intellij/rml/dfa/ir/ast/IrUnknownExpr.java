// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;
import kotlin.jvm.functions.Function0;

/** An expression whose value the analysis does not know. */
public class IrUnknownExpr extends IrExpr {
  public IrUnknownExpr(IrLocation location) { super(location); }

  @Override
  public IrExpr clone(IrCloner cloner, Function0<? extends VarIDContext> context) { return new IrUnknownExpr(getLocation()); }

  @Override
  public String toString() { return "unknown"; }
}
