/*
 * Accepts any argument whose underlying type is complex, or an untyped numeric constant, so the
 * expectation has no single type and getType is null. Nil and variadic arguments are rejected with
 * their own result kinds before the type is looked at.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot
import com.selradex.psi.impl.typesCompatibility.GoNotComplexType
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible
import com.intellij.psi.ResolveState

class GoAnyComplexExpectedType : GoExpectedType {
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
        // The nil check runs before the variadic one, so nil passed with ... reports the nil
        // error.
        if (GoExpressionUtil.isNil(typeOwner)) return GoCannotBeNil()
        if (variadic) return GoInvalidUseOfTripleDot()
        // Using the underlying type lets a named type declared over complex128 pass.
        val underlying = type.getUnderlyingType(state)
        // an untyped numeric constant is a complex constant too: real(1.5)
        val complex = GoTypeUtil.isComplexType(underlying, GoPsiImplUtil.getContextElement(state)) || GoTypeUtil.isUntypedNumericType(underlying)
        // For example, untyped 2 gives compatible, while float64 gives GoNotComplexType.
        return if (complex) GoTypesCompatible() else GoNotComplexType()
    }

    override fun getPresentationText(): String {
        return "complex type"
    }

    override fun toString(): String {
        return getPresentationText()
    }
}
