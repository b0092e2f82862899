// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation4;

/** A computed relation of 4 column(s), given as IR identifiers of the column types. */
public class DfaResultRelation4<A, B, C, D> extends DfaResultRelation {
  public DfaResultRelation4(RmlRelation4<?, ?, ?, ?> relation) { super(relation); }
}
