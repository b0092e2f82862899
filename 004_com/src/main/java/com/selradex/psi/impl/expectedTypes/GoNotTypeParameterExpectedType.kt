/*
 * Wraps another expected type so that any type parameter is rejected before the wrapped check
 * runs. It has no concrete type and is never variadic. Its text and, for every other type, its
 * compatibility verdict come from the wrapped type.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.selradex.psi.impl.typesCompatibility.GoTypeParametersNotSupported
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class GoNotTypeParameterExpectedType(private val baseExpectedType: GoExpectedType) : GoExpectedType {
    override fun getType(): GoType? = null

    override fun getPresentationText(): String = baseExpectedType.presentationText

    override fun isVariadic() = false

    override fun checkCompatibleWith(
        type: GoType,
        typeOwner: GoTypeOwner?,
        strict: Boolean,
        variadic: Boolean,
        state: ResolveState
    ): GoTypeCheckResult {
        val context: PsiElement? = GoPsiImplUtil.getContextElement(state)
        // The context element from the resolve state decides whether the type counts as a type
        // parameter. Such types fail here and never reach the wrapped check.
        if (GoTypeUtil.isTypeParameter(type, context)) return GoTypeParametersNotSupported()
        return baseExpectedType.checkCompatibleWith(type, typeOwner, strict, variadic, state)
    }

    override fun toString() = "$presentationText (not type parameter)"
}
