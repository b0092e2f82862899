// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2;

/** A computed relation of 2 column(s), given as IR identifiers of the column types. */
public class DfaResultRelation2<A, B> extends DfaResultRelation {
  public DfaResultRelation2(RmlRelation2<?, ?> relation) { super(relation); }
}
