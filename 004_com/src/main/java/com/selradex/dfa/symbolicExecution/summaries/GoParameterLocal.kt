/*
 * Wraps a parameter's own nilability as a summary entry printed as that nilability.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.common.GoParameterNilability

data class GoParameterLocal(val nilability: GoParameterNilability): GoParameter() {
    override fun toString(): String {
        return nilability.toString()
    }
}
