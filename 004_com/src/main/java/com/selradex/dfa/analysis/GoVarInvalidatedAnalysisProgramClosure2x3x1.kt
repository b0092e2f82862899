/*
 * Fills VarMayInvalidatedOutgoing inside a statement block by copying every row of
 * varWithErrAssociation, keeping the same four columns in the same order.
 */
package com.selradex.dfa.analysis

import com.intellij.rml.dfa.rml.dsl.lang.StatementBlockBuilder

internal class GoVarInvalidatedAnalysisProgramClosure2x3x1(private val analysis: GoVarInvalidatedAnalysis) : Function1<StatementBlockBuilder, Unit> {
    override fun invoke(s: StatementBlockBuilder) {
        with(s) {
            analysis.VarMayInvalidatedOutgoing assign { s, v, err, o -> GoDfaInputRelations.varWithErrAssociation(s, v, err, o) }
        }
    }
}
