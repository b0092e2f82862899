// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

/** Visits statements and the expressions in them. */
public interface IrExpressionsVisitor extends IrVisitor {
  default void visitExpression(IrExpr expr) {}
}
