// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl

import kotlin.reflect.KClass

/** Rules a language adds to one of the engine's own analyses. */
interface DfaAnalysisExtension {
  val baseAnalysis: KClass<*>
}
