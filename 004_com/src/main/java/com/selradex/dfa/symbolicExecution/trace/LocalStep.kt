/*
 * Classifies each step of a local trace by its syntactic role, such as a nil source, an
 * assignment, a dereference or a return, and records the text range the step points at.
 */
package com.selradex.dfa.symbolicExecution.trace

import com.selradex.dfa.translator.GoDereferenceKind
import com.intellij.openapi.util.TextRange

sealed class LocalStep(val mainRange: TextRange) {
    class CallSource(range: TextRange) : LocalStep(range)
    class ParamSource(range: TextRange) : LocalStep(range)
    class ComparisonWithNilConditionSource(range: TextRange) : LocalStep(range)
    class NilSource(val kind: Kind, val range: TextRange) : LocalStep(range) {
        enum class Kind {
            DEFAULT_INITIALIZATION,
            EXPLICIT
        }
    }

    /**
     * The step's main range is the left-hand side, and the right-hand side is kept separately.
     */
    class Assignment(val lhsRange: TextRange, val rhsRange: TextRange) : LocalStep(lhsRange)
    class Dereference(val kind: GoDereferenceKind, val exprRange: TextRange, val operandRange: TextRange) : LocalStep(exprRange)
    class Return(range: TextRange) : LocalStep(range)
    class ArgumentPassing(argRange: TextRange, val callRange: TextRange) : LocalStep(argRange)
}
