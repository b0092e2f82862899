// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang;

/** A relation of the engine with four columns of the given types. */
public class RmlRelation4<A, B, C, D> extends RmlRelation {
  public RmlRelation4(String name) { super(name, 4); }

  /** The relation of the first three columns, the last projected away. */
  public RmlRelation3<A, B, C> project2() { return new RmlRelation3<>(getName() + "_project2"); }
}
