// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

/** Base of the IR visitors; a statement hands itself to visitStatement. */
public interface IrVisitor {
  default void visitStatement(IrStatement statement) {}
}
