// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.analyzes.input;

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation1;
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation4;

/** The engine's own input relations, filled from the IR of a function. */
public final class InputRelations {
  private InputRelations() { }

  /** At the statement the variable is dereferenced by the object; soft where a nil value is allowed. */
  public static final RmlRelation4<S, V, O, O> VarDereference = new RmlRelation4<>("VarDereference");
  public static final RmlRelation4<S, V, O, O> varDereference = VarDereference;
  public static final RmlRelation4<S, V, O, O> SoftVarDereference = new RmlRelation4<>("SoftVarDereference");
  public static final RmlRelation4<S, V, O, O> softVarDereference = SoftVarDereference;

  /** A variable whose value the analysis does not control. */
  public static final RmlRelation1<V> unsafeVariable = new RmlRelation1<>("UnsafeVariable");
}
