// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa

import com.intellij.rml.dfa.translator.IrTranslatorExtension
import com.intellij.rml.dfa.utils.RMLOptions

/** The option keys of the data-flow engine; defaultOptions is a fresh set each time. */
object AnalysisOptions {
  enum class InlineVarsMode { Off, On }
  enum class CheckMode { Skip, Warn, Fail }
  data class ConsistencyCheck(val mode: CheckMode)

  val contextSensitivity = RMLOptions.Option("contextSensitivity", true)
  val addBranchRequirements = RMLOptions.Option("addBranchRequirements", false)
  val inlineVariables = RMLOptions.Option("inlineVariables", InlineVarsMode.On)
  val translatorExtension = RMLOptions.Option<IrTranslatorExtension?>("translatorExtension", null)
  val checkEnvironment = RMLOptions.Option("checkEnvironment", ConsistencyCheck(CheckMode.Fail))
  val checkNotInitializedVars = RMLOptions.Option("checkNotInitializedVars", ConsistencyCheck(CheckMode.Fail))
  val checkNotInitializedFields = RMLOptions.Option("checkNotInitializedFields", ConsistencyCheck(CheckMode.Fail))
  val checkDeadConditions = RMLOptions.Option("checkDeadConditions", ConsistencyCheck(CheckMode.Fail))
  val groupInstructionsInOneStatement = RMLOptions.Option("groupInstructionsInOneStatement", true)

  val defaultOptions: RMLOptions
    get() = RMLOptions()
}
