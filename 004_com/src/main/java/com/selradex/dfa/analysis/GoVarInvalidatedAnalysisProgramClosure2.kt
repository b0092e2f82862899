/*
 * Builds the analysis program in three stages: it sets the two invalidation filters, runs incoming
 * and outgoing facts to a fixpoint, and then derives ErrorVarMayBeNotNil. Each fact is a tuple (s,
 * v, err, o). A fact enters a reached statement from a predecessor's outgoing set along a jump,
 * but only while err may hold some constant other than NullPointer. It leaves the statement only
 * if VarInvalidationFilter keeps it. The steps run in the order they are added to the
 * StatementBlockBuilder.
 */
package com.selradex.dfa.analysis

import com.intellij.rml.dfa.analyzes.EqualityToConstFilter
import com.intellij.rml.dfa.analyzes.Jump
import com.intellij.rml.dfa.analyzes.VarPossibleValues
import com.intellij.rml.dfa.analyzes.input.C
import com.intellij.rml.dfa.analyzes.input.InputRelations
import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.rml.NullPointer
import com.intellij.rml.dfa.rml.dsl.ast.AttributeBinOp
import com.intellij.rml.dfa.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.rml.dfa.rml.dsl.lang.StatementBlockBuilder

class GoVarInvalidatedAnalysisProgramClosure2(private val analysis: GoVarInvalidatedAnalysis) : (StatementBlockBuilder) -> Unit {
  override fun invoke(programBuilder: StatementBlockBuilder) {
    with(programBuilder) {
      // Both filters are assigned before the loop, because the outgoing rule inside the loop reads
      // VarInvalidationFilter.
      assign(analysis.VarInvalidationFilterDebug, GoVarInvalidatedAnalysisProgramClosure2x1(analysis))
      assign(analysis.VarInvalidationFilter, GoVarInvalidatedAnalysisProgramClosure2x2(analysis))
    }

    with(programBuilder) {
      incrementalize(analysis.VarMayInvalidatedOutgoing, analysis.VarMayInvalidatedIncoming) {
        // Seeds the fixpoint, and the loop below only adds tuples to it through unite.
        init(GoVarInvalidatedAnalysisProgramClosure2x3x1(analysis))
        loop {
          // Incoming: reached from a predecessor's outgoing state, with err possibly holding a non-nil constant
          unite(analysis.VarMayInvalidatedIncoming) { s, v, err, o ->
            analysis.Reached(s) *
              exist { prev: S ->
                Jump(prev, s) *
                analysis.VarMayInvalidatedOutgoing(prev, v, err, o)
              } *
              exist { c: C ->
                (
                  // Not a NullPointer constant
                  !RmlVariableComparisonExpr(c.argument, NullPointer.argument, AttributeBinOp.EQ)
                  *
                EqualityToConstFilter(s, err, c)
                ) *
                VarPossibleValues(err, c)
              }
          }
          // An incoming tuple is kept only where the filter holds for (s, v, err), and o passes
          // through unchanged.
          unite(analysis.VarMayInvalidatedOutgoing) { s, v, err, o ->
            analysis.VarMayInvalidatedIncoming(s, v, err, o) * analysis.VarInvalidationFilter(s, v, err) * analysis.Reached(s)
          }
        }
      }
    }

    // Runs after the fixpoint, so oSourceCall is the o carried by a final incoming fact and
    // oUseSite is the object of the dereference.
    with(programBuilder) {
      // v is dereferenced while it may be nil and err may still be invalidated
      assign(ErrorVarMayBeNotNil) { v, err, oUseSite, oSourceCall ->
        exist { s: S ->
          (InputRelations.VarDereference(s, v, oUseSite, some) + InputRelations.SoftVarDereference(s, v, oUseSite, some)) *
          analysis.VarMayInvalidatedIncoming(s, v, err, oSourceCall) *
          analysis.IncomingPT(s, v, NullPointer)
        }
      }
    }
  }
}
