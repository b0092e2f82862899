// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

/** Visits statements; the default visit goes on to the children. */
public interface IrVisitor {
  default void visitStatement(IrStatement statement) { statement.acceptChildren(this); }
}
