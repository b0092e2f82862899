/*
 * Answers GoDfaApi nil queries for a Go function declaration. getFunctionInfo loads the function's
 * summary once and passes it to two helpers: one gives per-parameter nilability and the other
 * gives return nilability. A declaration with no signature or no summary yields null after a
 * warning. Each inference builds its own summary provider and solver, configured from
 * GoDfaConfig.global.
 */
package com.selradex.dfa.api

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.symbolicExecution.common.GoParameterNilability
import com.selradex.dfa.symbolicExecution.solver.GoParameterNilabilitySolver
import com.selradex.dfa.symbolicExecution.solver.GoSummarySolver
import com.selradex.dfa.symbolicExecution.solver.GoValueDomain
import com.selradex.dfa.symbolicExecution.solver.merge
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummary
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummaryProvider
import com.selradex.dfa.symbolicExecution.summaries.id.toGoFunctionSummaryId
import com.selradex.dfa.translator.getInputParametersList
import com.selradex.dfaApi.GoDfaApi
import com.selradex.dfaApi.GoDfaFunctionNilInfo
import com.selradex.dfaApi.GoDfaFunctionReturnInfo
import com.selradex.dfaApi.GoNilability
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoSignature
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

class GoDfaApiImpl : GoDfaApi {
	/**
	 * Both parts of the result come from the same summary. The return part may be null even when
	 * the parameter list is filled.
	 */
	override fun getFunctionInfo(decl: GoFunctionOrMethodDeclaration): GoDfaFunctionNilInfo? {
		val signature = decl.signature
		if (signature == null) {
			LOG.warn("Unable to get function signature for $decl")
			return null
		}

		val summary = GoFunctionSummaryProvider.createProvider(decl.project, null).getSummary(decl)
		if (summary == null) {
			LOG.warn("Unable to get function summary for $decl")
			return null
		}

		return GoDfaFunctionNilInfo(
			getParameterInfo(summary, decl, decl.project),
			getFunctionReturnNilability(summary, decl.project, signature)
		)
	}

	private fun getFunctionReturnNilability(
		summary: GoFunctionSummary,
		project: Project,
		signature: GoSignature
	): GoDfaFunctionReturnInfo? {
		// Only functions with exactly one result are handled. For example, a function returning
		// (T, error) has arity 2 and gets null return info.
		if (summary.returnArity != 1) return null

		val returnType = signature.result?.type ?: return null

		// Takes the first element of each returnValues entry and merges them into one value, which
		// the summary solver then classifies.
		val destination = summary.signature.returnValues.map { it.first() }
		val value = destination.merge()

		val solver = GoSummarySolver(GoFunctionSummaryProvider.createProvider(project, null), project, GoDfaConfig.global.returnNilabilitySolverConfig)
		val nilability = solver.inferNilability(value, null)

		return GoDfaFunctionReturnInfo(returnType, nilability)
	}

	/**
	 * Returns only parameters whose input domain is Nilness, so the list can be shorter than the
	 * declared parameters.
	 */
	fun getParameterInfo(
		summary: GoFunctionSummary,
		decl: GoFunctionOrMethodDeclaration,
		project: Project
	): List<Pair<GoNamedElement, GoNilability>> {
		val parameterDecls = getInputParametersList(decl)

		// The same index is used for inputDomains, parameters.nilability and the declared
		// parameter list. For example, domains [Nilness, other, Nilness] yield at most two pairs,
		// for parameters 0 and 2.
		return summary.inputDomains.mapIndexedNotNull { idx, domain ->
			if (domain == GoValueDomain.Nilness) {
				val parameterSummary = summary.signature.parameters.nilability[idx]
				val parameterDecl = parameterDecls.getOrNull(idx)

				// A missing summary entry or declaration skips that parameter with a warning and
				// does not fail the whole list.
				if (parameterSummary == null) {
					LOG.warn("Unable to get parameter nilability for parameter $idx of function ${decl.name}")
					return@mapIndexedNotNull null
				}

				if (parameterDecl == null) {
					LOG.warn("Unable to get parameter declaration for parameter $idx of function ${decl.name}")
					return@mapIndexedNotNull null
				}

				val solver = GoParameterNilabilitySolver(
					GoFunctionSummaryProvider.createProvider(project, null),
					project,
					GoDfaConfig.global.paramNilabilitySolverConfig
				)

				// A declaration without a summary ID drops the parameter without logging, unlike
				// the two cases above.
				val functionId = decl.toGoFunctionSummaryId() ?: return@mapIndexedNotNull null

				val task = solver.inferNilability(parameterSummary, functionId)
				// The cast requires the solver's target to be a GoParameterNilability. Any other
				// target type throws ClassCastException.
				val nilability = (task.target as GoParameterNilability).toGoNilability()
				parameterDecl to nilability
			} else {
				null
			}
		}
	}

	companion object {
    val LOG = Logger.getInstance(GoDfaApiImpl::class.java)
  }
}
