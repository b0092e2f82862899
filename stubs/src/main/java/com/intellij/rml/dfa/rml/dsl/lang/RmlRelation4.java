// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang;

/** A relation of the engine with four columns of the given types. */
public class RmlRelation4<A, B, C, D> {
  private final String name;

  public RmlRelation4(String name) { this.name = name; }

  public String getName() { return name; }

  @Override
  public String toString() { return name; }
}
