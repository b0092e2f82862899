// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang;

/** A relation of the engine with one column. */
public class RmlRelation1<A> extends RmlRelation {
  public RmlRelation1(String name) { super(name, 1); }
}
