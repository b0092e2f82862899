// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.ast;

import java.util.List;

/** A formula comparing two attributes. */
public class RmlVariableComparisonExpr extends RmlRelationExpression {
  public RmlVariableComparisonExpr(Object left, Object right, AttributeBinOp op) {
    super(op.name(), List.of(left, right));
  }
}
