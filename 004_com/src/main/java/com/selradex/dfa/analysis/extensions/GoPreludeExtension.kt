/*
 * Adds the varWithErrAssociation input relation to the prelude analysis and extends valueUsed with
 * it. For every fact of that relation, the value in its third column is united into valueUsed,
 * with the statement side given by Any(s).
 */
package com.selradex.dfa.analysis.extensions

import com.selradex.dfa.analysis.GoDfaInputRelations
import com.intellij.rml.dfa.analyzes.PreludeAnalysis
import com.intellij.rml.dfa.analyzes.PreludeExtensionApi
import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.analyzes.valueUsed
import com.intellij.rml.dfa.rml.dsl.Declarations
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisExtension
import com.intellij.rml.dfa.rml.dsl.Program
import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.rml.dfa.rml.dsl.ast.RmlStatementBlock
import com.intellij.rml.dfa.rml.dsl.lang.Any
import kotlin.reflect.KClass

class GoPreludeExtension : PreludeExtensionApi(), DfaAnalysisExtension {
  override val baseAnalysis: KClass<PreludeAnalysis> = PreludeAnalysis::class

  /**
   * Declares the relation as an input so that facts emitted by
   * GoVarWithErrAssociationStatement.translate reach this analysis.
   */
  val input: List<RmlRelationDeclaration> by Declarations {
    +GoDfaInputRelations.varWithErrAssociation
  }

  override val processValueUsed: RmlStatementBlock by Program {
    unite(valueUsed) { s: S, v: V ->
      Any(s) * GoDfaInputRelations.varWithErrAssociation(some, some, v, some)
    }
  }
}
