/*
 * Registers one named relation with four columns in a singleton relation set, so analysis rules
 * can reach it through this object.
 */
package com.selradex.dfa.analysis

import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.rml.dsl.lang.RelationSet
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation4

/**
 * Input relations of the Go data flow analysis.
 */
object GoDfaInputRelations: RelationSet() {
  /**
   * The columns are typed S, V, V and O in that order, and the relation's name differs from this
   * property's name.
   */
  val varWithErrAssociation: RmlRelation4<S, V, V, O> = Relation<S, V, V, O>("VarAssociatedWithErr")
}
