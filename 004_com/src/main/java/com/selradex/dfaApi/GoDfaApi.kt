/*
 * Exposes nil-analysis facts for Go function declarations through an extension point, and the
 * companion asks only the first registered implementation, giving null when none is registered.
 */
package com.selradex.dfaApi

import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.openapi.extensions.ExtensionPointName

interface GoDfaApi {
    fun getFunctionInfo(decl: GoFunctionOrMethodDeclaration): GoDfaFunctionNilInfo?

    companion object {
        val EP_NAME = ExtensionPointName.create<GoDfaApi>("com.selradex.dfa.api")

        fun getFunctionInfo(decl: GoFunctionOrMethodDeclaration): GoDfaFunctionNilInfo? {
            return EP_NAME.extensionList.firstOrNull()?.getFunctionInfo(decl)
        }
    }
}
