/*
 * Sealed base for symbolic values, each with an optional, mutable local path.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.trace.LocalPath

sealed class GoValue {
    var localPath: LocalPath? = null
}
