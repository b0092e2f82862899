// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;
import com.intellij.rml.dfa.ir.IrLocationOwner;
import kotlin.jvm.functions.Function0;

/** An expression of the IR at a location. */
public abstract class IrExpr implements IrLocationOwner {
  private final IrLocation location;

  protected IrExpr(IrLocation location) { this.location = location; }

  @Override
  public IrLocation getLocation() { return location; }

  public void accept(IrExpressionsVisitor visitor) { visitor.visitExpression(this); }

  public abstract IrExpr clone(IrCloner cloner, Function0<? extends VarIDContext> context);
}
