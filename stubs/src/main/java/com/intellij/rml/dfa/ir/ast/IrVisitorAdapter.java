// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

/** A visitor of statements, expressions and conditions that does nothing but walk the children. */
public class IrVisitorAdapter implements IrExpressionsVisitor, IrConditionsVisitor {
  public IrVisitorAdapter() {}
}
