/*
 * Explains a possible nil dereference. It picks the dereference in the function's IR that covers
 * the start element and asks the summary solver for a trace in which the dereferenced value is
 * nil. The trace's path is returned reversed. Null means no dereference matched or no trace was
 * found.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.symbolicExecution.interpreter.inferDereferences
import com.selradex.dfa.symbolicExecution.solver.GoSummarySolver
import com.selradex.dfa.symbolicExecution.solver.GoValueDomain
import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummaryProvider
import com.selradex.dfa.symbolicExecution.summaries.GoNilnessValue
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.selradex.dfa.symbolicExecution.trace.GoDfaGlobalPath
import com.selradex.psi.GoFile
import com.intellij.psi.PsiElement
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl

class GoDfaExplainNilDereferenceQuickFix(expr: PsiElement) : GoDfaExplainQuickFixBase(expr) {

  override fun resolveGlobalPath(
    provider: GoFunctionSummaryProvider,
    file: GoFile,
    startElement: PsiElement,
    entryFunction: GoCallableId,
    irFunction: IrFunctionDecl,
  ): GoDfaGlobalPath? {
    val allDereferenceInfos = inferDereferences(irFunction, file, true)

    // Containment counts both ends; when several ranges contain the offset, the first in the
    // returned order wins.
    val targetDereferenceInfo = allDereferenceInfos.firstOrNull { (_, _, location) ->
      location.offset1 <= startElement.textOffset
      && location.offset2 >= startElement.textOffset
    } ?: return null

    val config = GoDfaConfig.global
    // Uses the return-nilability solver settings rather than the argument settings used by the
    // argument quick fix.
    val solver = GoSummarySolver(provider, file.project, config.returnNilabilitySolverConfig)
    // The restored path is reversed before returning, while the argument fix keeps its order.
    return solver
      .let { it.find(targetDereferenceInfo.valueSummary, entryFunction, GoValueDomain.Nilness) { nilness -> nilness == GoConstantValue.Nilness(
        GoNilnessValue.NIL
      ) } }
      ?.restoreGlobalPath()
      ?.reversed() ?: return null
  }
}
