/*
 * Builds a summary for one Go function or method in three steps: it translates the declaration
 * into IR with the transform stages applied, infers a signature summary from that IR in the
 * context of its file, and wraps the result with the declaration.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.GoDfaConfigGlobal
import com.selradex.dfa.symbolicExecution.interpreter.inferFunctionSummary
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.openapi.project.Project
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl

internal class GoSimpleFunctionSummaryProvider(
    val project: Project,
    val config: GoDfaConfigGlobal = GoDfaConfig.global,
    val traceLocalPath: Boolean = false
) : GoFunctionSummaryProvider {
    override fun getSummary(decl: GoFunctionOrMethodDeclaration): GoFunctionSummary? {
        // If translation yields no IR, the function has no summary and null is returned.
        val ir: IrFunctionDecl = GoFunctionPsiToIrTranslator(config as GoDfaConfig).translateAndPerformTransformStages(decl) ?: return null
        val summary: GoFunctionSignatureSummary = inferFunctionSummary(ir, decl.containingFile as GoFile, traceLocalPath)
        return GoFunctionSummary.build(decl, summary)
    }
}
