// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

public interface IrExpressionsVisitor extends IrVisitor {
  default void visitVarRefExpr(IrVarRefExpr varRef) {}

  default void visitConstantExpr(IrConstantExpr constant) {}

  default void visitUnknownExpr(IrUnknownExpr unknown) {}
}
