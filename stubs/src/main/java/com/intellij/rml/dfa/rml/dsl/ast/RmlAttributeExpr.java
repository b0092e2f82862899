// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.ast;

/** An attribute of a rule variable or constant, as in "c.argument". */
public record RmlAttributeExpr(Object owner, String attribute) {
  @Override
  public String toString() { return owner + "." + attribute; }
}
