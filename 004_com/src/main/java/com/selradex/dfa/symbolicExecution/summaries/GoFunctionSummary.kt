/*
 * Holds a function's signature summary together with its return arity and the value domains of its
 * returns and inputs. The constructor is private, so instances come only from the two build
 * methods, which both pass them through isValid and return null on failure. Every instance
 * therefore has exactly as many return domains as its arity, and each of its return tuples has
 * that same length.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.solver.GoValueDomain
import com.selradex.psi.GoFunctionOrMethodDeclaration

/**
 * Represents the function summary.
 * Contains a function signature summary and function information that can be useful during summary application.
 */
class GoFunctionSummary private constructor(val signature: GoFunctionSignatureSummary,
                                            val returnArity: Int,
                                            val returnDomains: List<GoValueDomain>,
                                            val inputDomains: List<GoValueDomain>) {

    override fun toString(): String {
        return "summary = $signature, returnArity = $returnArity, returnDomains = $returnDomains, inputDomains = $inputDomains"
    }

    companion object {
        /**
         * Builds from explicitly given arity and domains; inputDomains is taken as is, since
         * isValid checks only the return side.
         */
        fun build(summary: GoFunctionSignatureSummary,
                  returnArity: Int,
                  returnDomains: List<GoValueDomain>,
                  inputDomains: List<GoValueDomain>): GoFunctionSummary? {
            val functionSummary = GoFunctionSummary(summary, returnArity, returnDomains, inputDomains)
            if (!isValid(functionSummary)) {
                return null
            }
            return functionSummary
        }

        fun build(decl: GoFunctionOrMethodDeclaration, summary: GoFunctionSignatureSummary): GoFunctionSummary? {
            // Arity and domains come from the declaration's meta info; if that cannot be derived
            // from the declaration, no summary is built.
            val functionMetaInfo = GoDfaFunctionMetaInfo.fromDeclaration(decl) ?: return null
            val functionSummary = GoFunctionSummary(summary, functionMetaInfo.returnArity, functionMetaInfo.returnDomains,
                                                    functionMetaInfo.inputDomains)
            if (!isValid(functionSummary)) {
                return null
            }
            return functionSummary
        }

        private fun isValid(summary: GoFunctionSummary): Boolean {
            // Example: returnArity 2 with two returnDomains passes this check, but a tuple of size
            // 1 in returnValues then fails below; an empty returnValues set passes vacuously.
            if (summary.returnDomains.size != summary.returnArity) {
                return false
            }
            return summary.signature.returnValues.all { tuple -> tuple.size == summary.returnArity }
        }
    }
}
