/*
 * Supplies a program condition that holds for a statement, variable and error variable exactly
 * when that triple is absent from VarInvalidationFilterDebug.
 */
package com.selradex.dfa.analysis

import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationExpression
import com.intellij.rml.dfa.rml.dsl.lang.ExpressionBuilder

internal class GoVarInvalidatedAnalysisProgramClosure2x2(private val analysis: GoVarInvalidatedAnalysis) : Function4<ExpressionBuilder, S, V, V, RmlRelationExpression> {
    override fun invoke(b: ExpressionBuilder, s: S, v: V, err: V): RmlRelationExpression {
        return with(b) { !analysis.VarInvalidationFilterDebug(s, v, err) }
    }
}
