// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang;

import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationDeclaration;
import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationExpression;

import java.util.ArrayList;
import java.util.List;

/** A named relation of the engine with a number of columns; applied to variables it is a formula of a rule. */
public abstract class RmlRelation {
  private final String name;
  private final int arity;

  protected RmlRelation(String name, int arity) {
    this.name = name;
    this.arity = arity;
  }

  public String getName() { return name; }

  public int getArity() { return arity; }

  public RmlRelationDeclaration getDeclaration() { return new RmlRelationDeclaration(name, arity); }

  /** The relation applied to one variable (or constant, or "some") per column. */
  public RmlRelationExpression invoke(Object... columns) {
    if (columns.length != arity) throw new IllegalArgumentException(name + " has " + arity + " columns, not " + columns.length);
    List<Object> operands = new ArrayList<>(columns.length + 1);
    operands.add(this);
    operands.addAll(List.of(columns));
    return new RmlRelationExpression("apply", operands);
  }

  @Override
  public String toString() { return name; }
}
