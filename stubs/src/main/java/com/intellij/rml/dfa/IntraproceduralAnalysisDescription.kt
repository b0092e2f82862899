// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisExtension
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecificationBase

/**
 * What an analysis of single functions runs on: the input relations the translation fills, the relations to compute,
 * the rule programs that derive them and the extensions of the engine's own analyses.
 */
class IntraproceduralAnalysisDescription(
  val inputRelations: List<Any>,
  val analyzes: List<DfaResultRelation> = emptyList(),
  val relationDeriver: List<DfaAnalysisSpecificationBase> = emptyList(),
  val extensions: List<DfaAnalysisExtension> = emptyList(),
)
