/*
 * Separates default initialization, which has only a name range, from explicit assignment, which
 * has ranges for both sides, plus a FAKE singleton.
 */
package com.selradex.dfa.translator

import com.intellij.openapi.util.TextRange

sealed class GoAssignmentKind {
    data class DefaultInitialization(val nameRange: TextRange) : GoAssignmentKind()
    data class Explicit(val lhsRange: TextRange, val rhsRange: TextRange) : GoAssignmentKind()
    object FAKE : GoAssignmentKind()
}
