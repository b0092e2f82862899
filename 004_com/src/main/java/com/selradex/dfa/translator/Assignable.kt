/*
 * Models an assignment target as a named variable, the blank identifier, a temporary IR variable
 * or an unsupported expression, each with a name, an optional Go type and a reference range.
 */
package com.selradex.dfa.translator

import com.selradex.psi.GoExpression
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoType
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.rml.dfa.ir.ast.IrVarID

sealed class Assignable {
    abstract val name: String
    abstract val type: GoType?
    abstract val referenceRange: TextRange

    class VariableReference(val varDefinition: GoNamedElement, override val referenceRange: TextRange) : Assignable() {
        override val name: String = varDefinition.name ?: "unknown"
        override val type = varDefinition.getGoType(null)
    }

    /**
     * The blank identifier gets no type, and its range comes from the origin element.
     */
    class BlankVariableReference(val origin: PsiElement) : Assignable() {
        override val name: String = "_"
        override val type: GoType? = null
        override val referenceRange: TextRange = origin.textRange
    }

    class TmpVariableReference(val varId: IrVarID, val origin: GoExpression, override val type: GoType?) : Assignable() {
        override val name: String =  varId.attr.key
        override val referenceRange: TextRange = origin.textRange
    }

    /**
     * Covers any other assignee: the name is a placeholder, but the type and range still come from
     * the expression.
     */
    class UnsupportedReference(val assignee: GoExpression) : Assignable() {
        override val name: String = "unknown"
        override val type = assignee.getGoType(null)
        override val referenceRange: TextRange = assignee.textRange
    }
}
