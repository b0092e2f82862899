// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;
import kotlin.jvm.functions.Function0;

public class IrConstantExpr extends IrExpr {
  private final IrConstant constant;

  public IrConstantExpr(IrConstant constant, IrLocation location) { super(location); this.constant = constant; }

  public IrConstant getConstant() { return constant; }

  @Override
  public IrExpr clone(IrCloner cloner, Function0<? extends VarIDContext> context) { return new IrConstantExpr(constant, getLocation()); }

  @Override
  public String toString() { return constant.toString(); }
}
