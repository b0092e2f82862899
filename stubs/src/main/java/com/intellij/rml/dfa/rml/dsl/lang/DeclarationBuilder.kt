// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.lang

import com.intellij.rml.dfa.DfaResultRelation
import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationDeclaration

/** Collects the relations an analysis declares, in order. */
class DeclarationBuilder {
  val declarations: MutableList<RmlRelationDeclaration> = mutableListOf()

  operator fun RmlRelation.unaryPlus() {
    declarations += declaration
  }

  operator fun DfaResultRelation.unaryPlus() {
    declarations += relation.declaration
  }
}
