// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.ast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A formula of a rule: a relation applied to variables, or a conjunction (*), disjunction (+), negation (!) or
 * existential of formulas. The engine that evaluates it is not part of this build; the formula is only kept.
 */
public class RmlRelationExpression {
  private final String operator;
  private final List<Object> operands;

  public RmlRelationExpression(String operator, List<?> operands) {
    this.operator = operator;
    this.operands = List.copyOf(operands);
  }

  public String getOperator() { return operator; }

  public List<Object> getOperands() { return operands; }

  public RmlRelationExpression times(RmlRelationExpression other) { return new RmlRelationExpression("*", List.of(this, other)); }

  public RmlRelationExpression plus(RmlRelationExpression other) { return new RmlRelationExpression("+", List.of(this, other)); }

  public RmlRelationExpression not() { return new RmlRelationExpression("!", List.of(this)); }

  @Override
  public String toString() {
    return operator + operands.stream().map(String::valueOf).collect(Collectors.joining(", ", "(", ")"));
  }
}
