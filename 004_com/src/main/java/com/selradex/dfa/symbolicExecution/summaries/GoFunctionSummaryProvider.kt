/*
 * Declares lookup of a summary for a Go function or method declaration, where null means no
 * summary is available, plus factories for the providers used. createProvider wraps its choice in
 * GoFunctionSummaryProviderImpl, while the path-tracing provider is returned unwrapped.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

interface GoFunctionSummaryProvider {
    fun getSummary(decl: GoFunctionOrMethodDeclaration): GoFunctionSummary?

    companion object {
        fun createProviderWithPathTracing(project: Project): GoFunctionSummaryProvider {
            // The provider records the local path of each value.
            return GoSimpleFunctionSummaryProvider(project, traceLocalPath = true)
        }

        fun createProvider(project: Project, entryFile: PsiFile?): GoFunctionSummaryProvider {
            // Without an entry file every summary comes from persistent storage; with one, the
            // entry file's functions are computed locally instead.
            val simpleProvider = if (entryFile == null) {
                GoPersistentFunctionSummaryProvider(project)
            }
            else {
                GoOptimizedPersistentFunctionSummaryProvider(project, entryFile)
            }
            return GoFunctionSummaryProviderImpl(simpleProvider)
        }
    }
}
