/*
 * Derives from a function or method declaration the number of results, a value domain for each
 * result and a value domain for each input parameter. The whole result is null when the
 * declaration's return types cannot be read. Any single result or parameter whose type is null
 * gets the Unsupported domain instead, so the lists stay aligned by position.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.solver.GoValueDomain
import com.selradex.dfa.translator.getInputParametersList
import com.selradex.dfa.translator.getReturnTypes
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.impl.GoPsiImplUtil

data class GoDfaFunctionMetaInfo(
    val returnArity: Int,
    val returnDomains: List<GoValueDomain>,
    val inputDomains: List<GoValueDomain>,
) {
    companion object {
        fun fromDeclaration(decl: GoFunctionOrMethodDeclaration): GoDfaFunctionMetaInfo? {
            // The type-resolution context is built once on the declaration and reused for every
            // parameter's type lookup below.
            val state = GoPsiImplUtil.createContextOnElement(decl)

            val returnTypes = decl.getReturnTypes() ?: return null
            val returnArity = returnTypes.size
            val returnDomains = returnTypes.map { if (it == null) GoValueDomain.Unsupported else GoValueDomain.fromGoType(it) }

            val inputDomains = getInputParametersList(decl).map { 
                val goType = it.getGoType(state)
                if (goType == null) GoValueDomain.Unsupported else GoValueDomain.fromGoType(goType)
            }

            return GoDfaFunctionMetaInfo(returnArity, returnDomains, inputDomains)
        }
    }
}
