// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation1;

/** A computed relation of 1 column(s), given as IR identifiers of the column types. */
public class DfaResultRelation1<A> extends DfaResultRelation {
  public DfaResultRelation1(RmlRelation1<?> relation) { super(relation); }
}
