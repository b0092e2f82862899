// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

public interface IrIdentifiersVisitor extends IrVisitor {
  default void visitVarID(IrVarID varID) {}

  default void visitFieldID(IrFieldID fieldID) {}

  default void visitFunctionID(IrFunctionID functionID) {}

  default void visitObjectID(IrObjectID objectID) {}
}
