// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation;

/** A relation an analysis computes, whose tuples a result gives in terms of the IR. */
public abstract class DfaResultRelation {
  private final RmlRelation relation;

  protected DfaResultRelation(RmlRelation relation) { this.relation = relation; }

  public RmlRelation getRelation() { return relation; }

  @Override
  public String toString() { return relation.getName(); }
}
