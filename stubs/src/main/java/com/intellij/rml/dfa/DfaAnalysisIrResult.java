// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

import com.intellij.rml.dfa.attributes.DfaTuple;
import com.intellij.rml.dfa.ir.IrEnvironment;
import kotlin.Pair;
import kotlin.Triple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the data-flow engine found for one function, with the environment of its program. */
public class DfaAnalysisIrResult {
  private final IrEnvironment environment;
  private final Map<DfaResultRelation, List<DfaTuple>> relations = new HashMap<>();

  public DfaAnalysisIrResult(IrEnvironment environment) { this.environment = environment; }

  public IrEnvironment getEnvironment() { return environment; }

  /** Records a computed tuple of the relation; its values are the IR identifiers of its columns. */
  public void addTuple(DfaResultRelation relation, Object... values) {
    relations.computeIfAbsent(relation, r -> new ArrayList<>()).add(new DfaTuple(relation.getRelation().getName(), List.of(values)));
  }

  @SuppressWarnings("unchecked")
  public <A> List<Pair<DfaTuple, A>> getRelation(DfaResultRelation1<A> relation) {
    return tuples(relation).stream().map(t -> new Pair<>(t, (A)t.values().get(0))).toList();
  }

  @SuppressWarnings("unchecked")
  public <A, B> List<Triple<DfaTuple, A, B>> getRelation(DfaResultRelation2<A, B> relation) {
    return tuples(relation).stream().map(t -> new Triple<>(t, (A)t.values().get(0), (B)t.values().get(1))).toList();
  }

  @SuppressWarnings("unchecked")
  public <A, B, C, D> List<Tuple5<DfaTuple, A, B, C, D>> getRelation(DfaResultRelation4<A, B, C, D> relation) {
    return tuples(relation).stream()
      .map(t -> new Tuple5<>(t, (A)t.values().get(0), (B)t.values().get(1), (C)t.values().get(2), (D)t.values().get(3))).toList();
  }

  private List<DfaTuple> tuples(DfaResultRelation relation) { return relations.getOrDefault(relation, List.of()); }
}
