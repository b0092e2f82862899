/*
 * A value key for a Go named element, with equality and hashing generated by the data class over
 * all three fields. Public elements are keyed by name alone, so same-named public elements compare
 * equal. Non-public elements also carry their import path, and the package name as well when exact
 * package names are requested.
 */
package com.selradex.inspections.core

import com.selradex.psi.GoNamedElement
import com.selradex.util.GoUtil
import com.intellij.psi.PsiElement

data class GoUniqueIdentifier(val name: String, private val importPath: String?, private val packageName: String?) {
    companion object {
        fun of(namedElement: GoNamedElement, context: PsiElement?) = of(namedElement, context, false)

        fun of(namedElement: GoNamedElement, context: PsiElement?, useExactPackageNames: Boolean): GoUniqueIdentifier? {
            // An element without a name yields no identifier.
            val name = namedElement.name ?: return null
            if (namedElement.isPublic()) return GoUniqueIdentifier(name, null, null)

            val importPath = GoUtil.getImportPath(namedElement, context)
            return when {
                !useExactPackageNames -> GoUniqueIdentifier(name, importPath, null)
                else -> {
                    val packageName = namedElement.containingFile.packageName
                    GoUniqueIdentifier(name, importPath, packageName)
                }
            }
        }
    }
}
