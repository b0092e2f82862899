/*
 * Requires that the argument type be identical to a fixed expected type, which is the strictest of
 * these rules. It never looks at typeOwner, strict or variadic, so there are no separate nil or
 * triple-dot results.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.intellij.psi.ResolveState

class GoIdenticalExpectedType (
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
        val context = GoPsiImplUtil.getContextElement(state)
        // The expected type goes on the left of identical and the argument type on the right.
        return GoTypeCheckResult.of(GoTypeUtil.identical(this.type, type, context))
    }

    override fun getPresentationText(): String {
        return type.presentationText
    }

    override fun toString(): String {
        return getPresentationText()
    }
}
