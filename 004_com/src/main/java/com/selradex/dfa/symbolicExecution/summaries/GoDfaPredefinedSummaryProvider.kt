/*
 * Supplies fixed summaries for functions excluded from analysis, whether they are in the built-in
 * set or the user-supplied set. getSummary builds a descriptor for the declaration, checks it
 * against both sets and returns the all-unknown summary on a match. A function that is not
 * excluded yields null, and so does one without a descriptor, which is also logged as a warning.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.openapi.diagnostic.logger

class GoDfaPredefinedSummaryProvider(
    private val userExcludedFunctions: Set<GoCallableDescriptor>
) : GoFunctionSummaryProvider {

    override fun getSummary(decl: GoFunctionOrMethodDeclaration): GoFunctionSummary? {
        val descriptor = GoCallableDescriptor.of(decl, decl, true)
        if (descriptor == null) {
            LOG.warn("Cannot create callable descriptor for $decl")
            return null
        }
        return if (isExcluded(descriptor)) {
            buildSummaryOfExcludedFunction(decl)
        } else {
            null
        }
    }

    private fun isExcluded(descriptor: GoCallableDescriptor): Boolean =
        builtinExcludedFunctions.contains(descriptor) || userExcludedFunctions.contains(descriptor)

    companion object {
        private val LOG = logger<GoDfaPredefinedSummaryProvider>()
    }
}
