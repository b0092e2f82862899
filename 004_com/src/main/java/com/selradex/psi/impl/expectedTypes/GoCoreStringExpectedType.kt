/*
 * Accepts an argument whose core string type counts as a string, with no fixed expected type. A
 * nil argument and a variadic argument are both rejected before the core string type is computed.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible
import com.intellij.psi.ResolveState

class GoCoreStringExpectedType : GoExpectedType {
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
        // Unlike the sibling classes, a variadic argument here gets the generic
        // GoTypesNotCompatible instead of the triple-dot result.
        if (variadic) return GoTypesNotCompatible()

        // The core string type of the argument is what gets tested, not the argument type itself.
        val coreString = GoTypeUtil.getCoreStringType(type, state)
        val context = GoPsiImplUtil.getContextElement(state)
        return GoTypeCheckResult.of(GoTypeUtil.isString(coreString, context))
    }

    override fun getPresentationText(): String {
        return "string"
    }

    override fun toString(): String {
        return getPresentationText()
    }
}
