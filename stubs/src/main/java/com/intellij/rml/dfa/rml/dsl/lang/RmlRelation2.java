// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang;

/** A relation of the engine with two columns. */
public class RmlRelation2<A, B> extends RmlRelation {
  public RmlRelation2(String name) { super(name, 2); }

  /** The relation of the first column, the second projected away. */
  public RmlRelation1<A> project2() { return new RmlRelation1<>(getName() + "_project2"); }
}
