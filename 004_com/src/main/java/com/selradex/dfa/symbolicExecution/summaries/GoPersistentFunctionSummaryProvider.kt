/*
 * Supplies function summaries backed by a persistent per-file PSI gist. When a Go file's gist is
 * computed, every function or method declaration in it is translated to IR and a signature summary
 * is inferred for each. The results are stored as a map keyed by per-file id, and later requests
 * read that stored map. getSummary looks up one declaration's entry and builds a full summary from
 * it. Metrics record translation time, total computation time and how many file gists were
 * computed.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.GoDfaConfigGlobal
import com.selradex.dfa.symbolicExecution.interpreter.inferFunctionSummary
import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics
import com.selradex.dfa.symbolicExecution.summaries.id.GoPerFileFunctionSummaryId
import com.selradex.dfa.symbolicExecution.summaries.id.toGoPerFileFunctionSummaryId
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoVisitor
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.util.gist.GistManager

class GoPersistentFunctionSummaryProvider(
    val project: Project
) : GoFunctionSummaryProvider {
    /**
     * Loads or computes the map for the whole containing file. The !! asserts that the gist yields
     * a value, and a declaration without an entry gives null.
     */
    override fun getSummary(decl: GoFunctionOrMethodDeclaration): GoFunctionSummary? {
        val gistData = gist.getFileData(decl.containingFile as GoFile)!!
        val localSummary = gistData[decl.toGoPerFileFunctionSummaryId()] ?: return null

        return GoFunctionSummary.build(decl, localSummary)
    }

    /**
     * Walks the whole PSI tree recursively and fills the summaries map. A fresh builder is made
     * per gist computation, so one file's map is never mixed with another's.
     */
    internal class GoFileFunctionSummariesBuilder(val config: GoDfaConfigGlobal) : GoVisitor() {
        val summaries = mutableMapOf<GoPerFileFunctionSummaryId, GoFunctionSignatureSummary>()

        override fun visitElement(element: PsiElement) {
            element.acceptChildren(this)
        }

        override fun visitFunctionOrMethodDeclaration(o: GoFunctionOrMethodDeclaration) {
            // Checks for cancellation at each declaration so work on long files can be
            // interrupted.
            ProgressManager.checkCanceled()
            val al = GoDfaOtlMetrics.inspectionSolverStageLoadSummaryTranslationTime
            val start = System.currentTimeMillis()
            // Declarations that fail translation are skipped with no summary. Only the translation
            // step is added to the translation-time counter.
            val decl = GoFunctionPsiToIrTranslator(config).translateAndPerformTransformStages(o)
                ?: return
            al.addAndGet(System.currentTimeMillis() - start)
            val file = o.containingFile as GoFile
            inferFunctionSummary(decl, file, false).also {
                // A declaration with no per-file id is dropped after inference.
                val id = o.toGoPerFileFunctionSummaryId() ?: return
                summaries[id] = it
            }
        }
    }

    companion object {
        private val LOG: Logger = Logger.getInstance(GoPersistentFunctionSummaryProvider::class.java)

        /**
         * The gist id and version identify the stored data, so the version must change whenever
         * the stored format or summary logic changes, or old data is reused.
         */
        private val gist = GistManager.getInstance().newPsiFileGist(
            "go.dfa.nil.dereference",
            8,
            GoFileSummariesExternalizer()
        ) {
            val al = GoDfaOtlMetrics.inspectionSolverStageLoadSummaryTime
            val start = System.currentTimeMillis()
            // Non-Go files yield an empty map, so every lookup in them finds nothing.
            if (it !is GoFile) {
                emptyMap()
            } else {
                val file = it.virtualFile
                // A missing virtual file is only logged, and the computation still proceeds.
                if (file == null) {
                    LOG.debug("virtual file for file ${it.name} is null")
                }
                LOG.debug("Collect summaries gist for file ${it.name}")
                val builder = GoFileFunctionSummariesBuilder(config = GoDfaConfig.global)
                it.accept(builder)
                // The computed-gist counter and load-time metric are updated only for Go files.
                // The elapsed time covers translation and inference of every declaration in the
                // file.
                builder.summaries.also {
                    GoDfaOtlMetrics.computedFileGistsCount.incrementAndGet()
                    al.addAndGet(System.currentTimeMillis() - start)
                }
            }
        }
    }
}
