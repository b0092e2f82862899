/*
 * Splits summary lookup by file: declarations whose file originates from the entry file are
 * summarized on demand by a simple provider and cached on the declaration, and all others are read
 * through the persistent provider. The comparison uses originalFile, so declarations in a copy of
 * the entry file also take the local route.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.util.createResolveDependentResult
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.util.CachedValuesManager

/**
 * Uses persistent summaries for functions declared outside the entry file.
 * Summaries for functions of the entry file are calculated on the fly and cached.
 */
class GoOptimizedPersistentFunctionSummaryProvider(val project: Project,
                                                   val entryFile: PsiFile) : GoFunctionSummaryProvider {
    private val persistentSummaryProvider: GoPersistentFunctionSummaryProvider = GoPersistentFunctionSummaryProvider(project)
    private val currentFileSummaryProvider: GoSimpleFunctionSummaryProvider = GoSimpleFunctionSummaryProvider(
            project)

    override fun getSummary(decl: GoFunctionOrMethodDeclaration): GoFunctionSummary? {
        // The containing file must be a GoFile; any other file type makes this cast throw.
        return if ((decl.containingFile as GoFile).originalFile == entryFile) {
            LOG.debug("Get summary for ${decl.name} from local provider")
            // Cached per declaration, so repeated requests reuse the computed summary until the
            // dependencies attached by createResolveDependentResult invalidate it.
            CachedValuesManager.getCachedValue(decl) {
                val summary = currentFileSummaryProvider.getSummary(decl)
                createResolveDependentResult(decl.project, summary)
            }
        }
        else {
            LOG.debug("Get summary for ${decl.name} from persistent provider")
            persistentSummaryProvider.getSummary(decl)
        }
    }

    companion object {
        val LOG = Logger.getInstance(GoOptimizedPersistentFunctionSummaryProvider::class.java)
    }
}
