/*
 * Decorates another provider: a declaration in a file outside the configured limit yields null,
 * otherwise a predefined summary wins and the wrapped provider is asked only when there is none.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.GoDfaConfigGlobal
import com.selradex.dfa.symbolicExecution.common.isFileWithinLimit
import com.selradex.psi.GoFunctionOrMethodDeclaration

/**
 * Checks the file limit and predefined summaries before delegating to the wrapped provider.
 */
internal class GoFunctionSummaryProviderImpl(private val provider: GoFunctionSummaryProvider,
                                             private val config: GoDfaConfigGlobal = GoDfaConfig.global) 
: GoFunctionSummaryProvider {
    
    /**
     * Built once with an empty set and never replaced, so every lookup shares it.
     */
    private val predefinedSummaryProvider: GoDfaPredefinedSummaryProvider = GoDfaPredefinedSummaryProvider(emptySet())
    
    override fun getSummary(decl: GoFunctionOrMethodDeclaration): GoFunctionSummary? {
        val containingFile = decl.containingFile
        // Runs before the predefined lookup, so even predefined summaries are withheld for files
        // outside the limit.
        if (!isFileWithinLimit(containingFile, config)) return null
        return predefinedSummaryProvider.getSummary(decl) ?: provider.getSummary(decl)
    }
}
