/*
 * Constant abstract values that summaries can hold: a nilness constant or a boolean, each printing
 * as its wrapped value, plus two singleton markers, Unknown and Unsupported, that print as
 * upper-case labels.
 */
package com.selradex.dfa.symbolicExecution.summaries

sealed class GoConstantValue private constructor(): GoValue() {
    data class Nilness(val value: GoNilnessValue): GoConstantValue() {
        override fun toString(): String = value.name
    }
    data class Bool(val value: Boolean): GoConstantValue() {
        override fun toString(): String = value.toString()
    }
    object Unknown: GoConstantValue() {
        override fun toString(): String = "UNKNOWN"
    }
    object Unsupported: GoConstantValue() {
        override fun toString(): String = "UNSUPPORTED"
    }
}
