/*
 * Builds the explanation path for a call argument that may be nil but is passed to a parameter
 * with a nilability restriction. First it finds the static call covering the start element and
 * resolves the called declaration and its summary. Then one solver traces the argument to a nil
 * constant, and a parameter solver explains the restriction on the parameter at argIndex. The two
 * paths are joined. If any lookup or search fails, the result is null and no path is shown.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.symbolicExecution.common.toGoCallExpr
import com.selradex.dfa.symbolicExecution.interpreter.inferStaticCallArguments
import com.selradex.dfa.symbolicExecution.solver.GoParameterNilabilitySolver
import com.selradex.dfa.symbolicExecution.solver.GoSummarySolver
import com.selradex.dfa.symbolicExecution.solver.GoValueDomain
import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummaryProvider
import com.selradex.dfa.symbolicExecution.summaries.GoNilnessValue
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.selradex.dfa.symbolicExecution.summaries.id.toGoFunctionSummaryId
import com.selradex.dfa.symbolicExecution.trace.GoDfaGlobalPath
import com.selradex.inspections.GoInspectionUtil
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.psi.PsiElement
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl

class GoDfaExplainNilArgumentQuickFix(psiElement: PsiElement, val argIndex: Int) : GoDfaExplainQuickFixBase(psiElement) {

  override fun resolveGlobalPath(
    provider: GoFunctionSummaryProvider,
    file: GoFile,
    startElement: PsiElement,
    entryFunction: GoCallableId,
    irFunction: IrFunctionDecl,
  ): GoDfaGlobalPath? {
    // Step 1: Find the problematic call expression
    val callArguments = inferStaticCallArguments(irFunction, file, true)
    // Takes the first call whose offset range contains the start element's offset, counting both
    // ends, so a call spanning 10..25 matches an element at offset 25.
    val (location, argumentValues) = callArguments.toList().firstOrNull { (callLocation, _) ->
      callLocation.offset1 <= startElement.textOffset && startElement.textOffset <= callLocation.offset2
    } ?: return null

    // Step 2: Find the parameter summary corresponding to the argument summary
    val config = GoDfaConfig.global
    val calledFunc = location.toGoCallExpr(file)?.let {
      GoInspectionUtil.resolveCall(it) as? GoFunctionOrMethodDeclaration
    } ?: return null
    val calledFuncId = calledFunc.toGoFunctionSummaryId() ?: return null
    val calledFuncSummary = provider.getSummary(calledFunc) ?: return null
    // argIndex serves both as the parameter index here and as the argument index below, so
    // arguments and parameters are assumed to line up by position.
    val paramToReduce = calledFuncSummary.signature.parameters.nilability[argIndex] ?: return null

    // Step 3: Explain nilability of the argument value
    val argSolver = GoSummarySolver(provider, file.project, config.argNilabilitySolverConfig)
    // The search succeeds only for a trace where the argument's nilness is exactly the NIL
    // constant; any other nilness value does not count.
    val argTrace = argSolver.find(argumentValues[argIndex], entryFunction, GoValueDomain.Nilness) { nilness ->
      nilness == GoConstantValue.Nilness(GoNilnessValue.NIL)
    } ?: return null

    // Step 4: Explain nilability restriction happening to the parameter
    val paramTask = GoParameterNilabilitySolver(provider, file.project, config.paramNilabilitySolverConfig)
      .inferNilability(paramToReduce, calledFuncId)

    // The argument trace comes first and the parameter explanation is appended after it. Unlike
    // the dereference fix, this path is not reversed.
    return (argTrace.restoreGlobalPath() + paramTask.restoreGlobalPath())
  }
}
