/*
 * Returns true exactly when the given constant equals the nil nilness constant, and false for
 * every other constant value.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoNilnessValue

internal object GoMaybeNilInspectionBuildVisitorVisitFunctionOrMethodDeclarationValueClosure1x1x1x1x1 : (GoConstantValue) -> Boolean {
    override operator fun invoke(value: GoConstantValue): Boolean =
        value == GoConstantValue.Nilness(GoNilnessValue.NIL)
}
