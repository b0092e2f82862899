/*
 * Registers four of the analysis's relations with the DeclarationBuilder through unary plus: the
 * incoming and outgoing fixpoint relations and both invalidation filters.
 */
package com.selradex.dfa.analysis

import com.intellij.rml.dfa.rml.dsl.lang.DeclarationBuilder

class GoVarInvalidatedAnalysisTempClosure2(private val analysis: GoVarInvalidatedAnalysis) : (DeclarationBuilder) -> Unit {
  override fun invoke(declarationBuilder: DeclarationBuilder) {
    with(declarationBuilder) {
      +analysis.VarMayInvalidatedIncoming
      +analysis.VarMayInvalidatedOutgoing
      +analysis.VarInvalidationFilterDebug
      +analysis.VarInvalidationFilter
    }
  }
}
