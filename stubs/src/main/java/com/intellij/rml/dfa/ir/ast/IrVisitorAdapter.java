// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

/** A visitor that does nothing; subclasses pick the kinds they want. */
public class IrVisitorAdapter implements IrVisitor {
  public IrVisitorAdapter() {}
}
