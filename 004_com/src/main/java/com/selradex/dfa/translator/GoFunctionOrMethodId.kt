/*
 * Identifies a called function or method by the import path of its file, its name and, for
 * methods, the receiver type's source text. from returns null unless the call resolves to a
 * function or method declaration with both an import path and a name.
 */
package com.selradex.dfa.translator

import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.vendor.GoVendoringUtil

data class GoFunctionOrMethodId(
    val pkg: String,
    val name: String,
    val receiverType: String? = null
) {
    companion object {
        fun from(callExpr: GoCallExpr): GoFunctionOrMethodId? {
            val resolved = GoPsiImplUtil.resolveCall(callExpr) ?: return null
            if (resolved !is GoFunctionOrMethodDeclaration) return null

            val containingFile = resolved.containingFile as GoFile
            return GoFunctionOrMethodId(
                containingFile.getImportPath(GoVendoringUtil.isVendoringEnabled(containingFile)) ?: return null,
                resolved.name ?: return null,
                (resolved as? GoMethodDeclaration)?.receiverType?.text
            )
        }
    }
}
