/*
 * Builds analysis options from a GoDfaConfig: context sensitivity and branch requirements follow
 * the config, and variable inlining is always switched off.
 */
@file:JvmName("GoDfaConfigKt")

package com.selradex.dfa

import com.intellij.rml.dfa.AnalysisOptions
import com.intellij.rml.dfa.utils.RMLOptions

fun getDefaultOptions(config: GoDfaConfig): RMLOptions = AnalysisOptions.defaultOptions.apply {
  set(AnalysisOptions.contextSensitivity, config.contextSensitive)
  set(AnalysisOptions.addBranchRequirements, config.addBranchConditions)
  set(AnalysisOptions.inlineVariables, AnalysisOptions.InlineVarsMode.Off)
}
