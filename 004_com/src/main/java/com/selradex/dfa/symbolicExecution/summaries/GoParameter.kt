/*
 * Sealed base for parameters; localPath is mutable and starts null until assigned.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.trace.LocalPath

sealed class GoParameter {
    var localPath: LocalPath? = null
}
