// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.rml.dfa.ir.IrLocation;
import com.intellij.rml.dfa.ir.IrLocationOwner;

/** A statement of the IR at a location. */
public abstract class IrStatement extends UserDataHolderBase implements IrLocationOwner {
  private final IrLocation location;

  protected IrStatement(IrLocation location) { this.location = location; }

  @Override
  public IrLocation getLocation() { return location; }

  public void accept(IrVisitor visitor) { visitor.visitStatement(this); }

  public void acceptChildren(IrVisitor visitor) {}

  /** Adds the statement's input tuples to the engine's relations; a plain statement adds none. */
  public void translate(com.intellij.rml.dfa.translator.IrTranslationContext ctx) {}

  /** Hands an identifier to the visitor when it visits identifiers. */
  protected static void visitId(IrVisitor visitor, IrIdentifier id) {
    if (id != null && visitor instanceof IrIdentifiersVisitor v) id.accept(v);
  }

  /** Hands an expression to the visitor when it visits expressions. */
  protected static void visitExpr(IrVisitor visitor, IrExpr expr) {
    if (expr != null && visitor instanceof IrExpressionsVisitor v) expr.accept(v);
  }
}
