// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang;

/** A relation of the engine with three columns. */
public class RmlRelation3<A, B, C> extends RmlRelation {
  public RmlRelation3(String name) { super(name, 3); }
}
