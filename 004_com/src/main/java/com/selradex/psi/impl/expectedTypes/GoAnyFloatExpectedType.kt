/*
 * Accepts an argument whose underlying type is a typed float, an untyped float or an untyped
 * integer, with no fixed expected type. Nil and variadic arguments are rejected first, each with
 * its own result.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.intellij.psi.ResolveState

class GoAnyFloatExpectedType : GoExpectedType {
    override fun getType(): GoType? {
        return null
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
        if (GoExpressionUtil.isNil(typeOwner)) return GoCannotBeNil()
        if (variadic) return GoInvalidUseOfTripleDot()
        val context = GoPsiImplUtil.getContextElement(state)
        val underlying = type.getUnderlyingType(state)
        // Untyped integers are accepted because the constant 2 can be used as a float, but a typed
        // int is not, since only typed floats are checked; a named type over float64 passes
        // through its underlying type.
        return GoTypeCheckResult.of(
            GoTypeUtil.isTypedFloatType(underlying, context) ||
                GoTypeUtil.isUntypedFloatType(underlying) ||
                GoTypeUtil.isUntypedIntegerType(underlying)
        )
    }

    override fun getPresentationText(): String {
        return "FloatType"
    }

    override fun toString(): String {
        return getPresentationText()
    }
}
