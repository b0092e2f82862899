/*
 * Holds the settings for the global analysis mode, with mode fixed to Global, and derives one
 * depth-limited solver config each for return value, parameter and argument nilability.
 */
package com.selradex.dfa

data class GoDfaConfigGlobal(override val contextSensitive: Boolean,
                             override val addBranchConditions: Boolean,
                             override val addDebugStateInstruction: Boolean,
                             val checkArgumentNilability: Boolean,
                             val returnValueNilabilityDepth: Int,
                             val paramNilabilityDepth: Int,
                             val argNilabilityDepth: Int,
                             val fileSizeLimitBt: Long,
                             val fileLinesCountLimit: Int) : GoDfaConfig() {
  override val mode = GoDfaMode.Global

  /**
   * Each solver config is built anew on every read and wraps only its matching depth, so a depth
   * of 3 gives GoSolverConfig(3).
   */
  val returnNilabilitySolverConfig: GoSolverConfig
    get() = GoSolverConfig(returnValueNilabilityDepth)

  val paramNilabilitySolverConfig: GoSolverConfig
    get() = GoSolverConfig(paramNilabilityDepth)

  val argNilabilitySolverConfig: GoSolverConfig
    get() = GoSolverConfig(argNilabilityDepth)
}
