/*
 * Builds the condition under which a variable v and its associated error variable err may count as
 * invalidated at statement s.
 */
package com.selradex.dfa.analysis

import com.intellij.rml.dfa.analyzes.assigned
import com.intellij.rml.dfa.analyzes.varInvalidation
import com.intellij.rml.dfa.analyzes.input.C
import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.rml.nullPointer
import com.intellij.rml.dfa.rml.dsl.ast.AttributeBinOp
import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationExpression
import com.intellij.rml.dfa.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.rml.dfa.rml.dsl.lang.ExpressionBuilder

internal class GoVarInvalidatedAnalysisProgramClosure2x1(private val analysis: GoVarInvalidatedAnalysis)
    : Function4<ExpressionBuilder, S, V, V, RmlRelationExpression> {
    override fun invoke(b: ExpressionBuilder, s: S, v: V, err: V): RmlRelationExpression {
        return with(b) {
            // Requires v to be associated with err, then accepts any of five cases: err points
            // only to nil at s, or err or v is assigned or invalidated at s. The negated exist
            // rejects a second, non-nil pointee, so err pointing to nil and to one non-nil object
            // fails the first case.
            GoDfaInputRelations.varWithErrAssociation(some, v, err, some) * (
                    (analysis.OutgoingPT(s, err, nullPointer) * !exist { c: C ->
                        // err points to some value other than nil
                        analysis.OutgoingPT(s, err, c) * !RmlVariableComparisonExpr(c.argument, nullPointer.argument, AttributeBinOp.EQ)
                    }
                            + assigned(s, err)
                            + varInvalidation(s, err)
                            + assigned(s, v)
                            + varInvalidation(s, v)))
        }
    }
}
