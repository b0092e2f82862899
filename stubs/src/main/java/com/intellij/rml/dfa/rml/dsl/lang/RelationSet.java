// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A set of input relations declared together; each relation made here is listed in relations. */
public abstract class RelationSet {
  private final List<Object> relations = new ArrayList<>();

  protected <A, B, C, D> RmlRelation4<A, B, C, D> Relation(String name) {
    RmlRelation4<A, B, C, D> relation = new RmlRelation4<>(name);
    relations.add(relation);
    return relation;
  }

  public List<Object> getRelations() { return Collections.unmodifiableList(relations); }
}
