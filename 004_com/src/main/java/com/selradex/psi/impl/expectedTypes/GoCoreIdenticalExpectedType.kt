/*
 * Requires that the argument's core type be identical to a fixed expected type, so a type
 * parameter can pass when its core type equals that type. Only a variadic argument is rejected up
 * front; nil is not checked separately.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.intellij.psi.ResolveState

class GoCoreIdenticalExpectedType(
    private val type: GoType
) : GoExpectedType {

    override fun getType(): GoType {
        return type
    }

    override fun isVariadic(): Boolean {
        return false
    }

    override fun checkCompatibleWith(
        type: GoType,
        typeOwner: GoTypeOwner?,
        strict: Boolean,
        variadic: Boolean,
        state: ResolveState
    ): GoTypeCheckResult {
        // Variadic is rejected before any type work, with the triple-dot result.
        if (variadic) {
            return GoInvalidUseOfTripleDot()
        }
        val coreType: GoType? = GoTypeUtil.getCoreType(type, state)
        val context = GoPsiImplUtil.getContextElement(state)
        // When getCoreType yields null the result is incompatible; otherwise identical compares
        // the expected type, on the left, with that core type.
        return GoTypeCheckResult.of(
            coreType != null &&
                GoTypeUtil.identical(this.type, coreType, context)
        )
    }

    override fun getPresentationText(): String {
        return type.presentationText
    }

    override fun toString(): String {
        // toString gives the raw source text, while getPresentationText gives the presentation
        // form.
        return type.text
    }
}
