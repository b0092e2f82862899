// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

public interface IrConditionsVisitor extends IrVisitor {
  default void visitComparisonCondition(IrComparisonCondition condition) {}

  default void visitConstantCondition(IrConstantCondition condition) {}

  default void visitUnsupportedCondition(IrUnsupportedCondition condition) {}
}
