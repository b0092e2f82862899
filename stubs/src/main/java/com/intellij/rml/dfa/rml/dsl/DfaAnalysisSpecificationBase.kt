// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl

import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.rml.dfa.rml.dsl.ast.RmlStatementBlock

/** An analysis written as a rule program: the relations it reads, writes and keeps for itself, and its program. */
abstract class DfaAnalysisSpecificationBase {
  abstract val input: List<RmlRelationDeclaration>
  abstract val output: List<RmlRelationDeclaration>
  abstract val temp: List<RmlRelationDeclaration>
  abstract val program: RmlStatementBlock
}
