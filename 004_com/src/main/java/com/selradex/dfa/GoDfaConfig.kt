package com.selradex.dfa

import com.intellij.openapi.util.registry.Registry

/**
 * Sealed so that every config is either GoDfaConfigLocal or GoDfaConfigGlobal; code branching on
 * the subtype or on mode covers all cases.
 */
sealed class GoDfaConfig {
  abstract val mode: GoDfaMode
  abstract val contextSensitive: Boolean
  abstract val addBranchConditions: Boolean
  abstract val addDebugStateInstruction: Boolean

  companion object {
    /**
     * Registry values are read on each call, so a changed registry key takes effect on the next
     * read of global without restart; the file size limit is widened to Long.
     */
    val global get() = GoDfaConfigGlobal(contextSensitive = Registry.`is`("go.dfa.global.path.sensitive"),
                                        addBranchConditions = true,
                                        addDebugStateInstruction = false,
                                        checkArgumentNilability = Registry.`is`("go.dfa.global.check.argument.nilability"),
                                        returnValueNilabilityDepth = Registry.intValue("go.dfa.global.return.value.nilability.depth.limit"),
                                        paramNilabilityDepth = Registry.intValue("go.dfa.global.parameter.nilability.depth.limit"),
                                        argNilabilityDepth = Registry.intValue("go.dfa.global.argument.nilability.depth.limit"),
                                        fileSizeLimitBt = Registry.intValue("go.dfa.global.file.size.limit.bt").toLong(),
                                        fileLinesCountLimit = Registry.intValue("go.dfa.global.file.lines.count.limit"))

    /**
     * Local analysis is always context sensitive but never adds branch conditions, unlike the
     * global config where branch conditions are always on.
     */
    val local: GoDfaConfig get() = GoDfaConfigLocal(contextSensitive = true, addBranchConditions = false, addDebugStateInstruction = false)
  }
}
