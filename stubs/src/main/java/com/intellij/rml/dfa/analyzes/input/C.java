// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.analyzes.input;

import com.intellij.rml.dfa.rml.dsl.ast.RmlAttributeExpr;

/** A column type of the engine's input relations (a constant); an instance is a variable of a rule or a named constant. */
public final class C {
  private final String name;

  public C(String name) { this.name = name; }

  public String getName() { return name; }

  /** The constant's argument attribute, to compare in a rule. */
  public RmlAttributeExpr getArgument() { return new RmlAttributeExpr(this, "argument"); }

  @Override
  public String toString() { return name; }
}
