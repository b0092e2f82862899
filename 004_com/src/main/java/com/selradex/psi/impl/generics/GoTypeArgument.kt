/*
 * Holds one type argument of a generic instantiation, either a type node or an expression that
 * stands where a type is expected, and gives both its type and its source element.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoExpression
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoReferenceBase
import com.intellij.psi.PsiElement

sealed interface GoTypeArgument {
    val type: GoType
    val originalElement: PsiElement

    data class Type(override val type: GoType) : GoTypeArgument {
        override val originalElement: GoType = type
        override fun toString(): String = if (type is GoLightType<*>) type.toString() else type.text ?: "null"
    }

    data class Expression(val expression: GoExpression) : GoTypeArgument {
        /**
         * Computed once, on first read: the expression text is reparsed as a type, and the context
         * is stored on the new file so that later resolution inside it uses the same context.
         */
        override val type: GoType by lazy {
            val substContext = GoReferenceBase.getSubstitutionContextOrSelf(expression)
            // the names of the reparsed text are resolved where the expression stands ("Celsius" of Sum[Celsius])
            GoElementFactory.createType(expression.project, expression.text, substContext)
                .also { it.containingFile.putUserData(GoReferenceBase.SUBSTITUTION_CONTEXT, substContext) }
        }
        override val originalElement: GoExpression = expression
        override fun toString(): String = type.text ?: "null"
    }
}
