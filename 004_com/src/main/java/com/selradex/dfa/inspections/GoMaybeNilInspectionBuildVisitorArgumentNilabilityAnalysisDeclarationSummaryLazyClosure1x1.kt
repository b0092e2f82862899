/*
 * When invoked, casts the held declaration to a function or method declaration and asks the
 * metrics-wrapping provider for its summary, which may be null. The cast throws for any other
 * signature owner.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.symbolicExecution.metrics.GoFunctionSummaryProviderMetricsWrapper
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummary
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoNamedSignatureOwner

internal class GoMaybeNilInspectionBuildVisitorArgumentNilabilityAnalysisDeclarationSummaryLazyClosure1x1(
    private val provider: GoFunctionSummaryProviderMetricsWrapper,
    private val declaration: GoNamedSignatureOwner,
) : () -> GoFunctionSummary? {
    override operator fun invoke(): GoFunctionSummary? =
        provider.getSummary(declaration as GoFunctionOrMethodDeclaration)
}
