/*
 * Holds the built-in exclusion set, which contains only errors.Join, and builds the summary that
 * the predefined provider returns for every excluded function.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.common.GoParameterNilability
import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.inspections.core.GoFunctionDescriptor
import com.selradex.psi.GoFunctionOrMethodDeclaration

internal val builtinExcludedFunctions: Set<GoCallableDescriptor> = setOf(
    GoFunctionDescriptor.of("errors.Join")
)

// Summary in which every return value and every parameter is unknown
internal fun buildSummaryOfExcludedFunction(decl: GoFunctionOrMethodDeclaration): GoFunctionSummary? {
    // This yields null when the declaration's return types cannot be read, so getSummary returns
    // null in that case too.
    val info = GoDfaFunctionMetaInfo.fromDeclaration(decl) ?: return null
    // This builds one tuple with returnArity Unknown entries, for example three for a three-result
    // function, and Unknown nilability keyed by each parameter index starting at 0.
    val signature = GoFunctionSignatureSummary(
        returnValues = setOf(GoValueSummaryTuple(List(info.returnArity) { GoValueSummary.of(GoConstantValue.Unknown) })),
        parameters = GoFunctionParametersSummary(info.inputDomains.indices.associateWith { GoParameterSummary.of(GoParameterNilability.Unknown) }),
    )
    return GoFunctionSummary.build(signature, info.returnArity, info.returnDomains, info.inputDomains)
}
