// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

public class IrComparisonCondition extends IrCondition {
  private final IrExpr left;
  private final IrExpr right;
  private final IrEqualityKind kind;

  public IrComparisonCondition(IrExpr left, IrExpr right, IrEqualityKind kind, IrLocation location) {
    super(location);
    this.left = left;
    this.right = right;
    this.kind = kind;
  }

  public IrExpr getLeft() { return left; }

  public IrExpr getRight() { return right; }

  public IrEqualityKind getKind() { return kind; }

  @Override
  public void accept(IrConditionsVisitor visitor) { visitor.visitComparisonCondition(this); }

  @Override
  public void acceptChildren(IrVisitor visitor) {
    if (visitor instanceof IrExpressionsVisitor v) {
      left.accept(v);
      right.accept(v);
    }
  }

  @Override
  public String toString() { return left + " " + kind + " " + right; }
}
