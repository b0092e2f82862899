/*
 * Accepts any argument whose underlying type is a pointer and reports only a plain yes or no
 * result. Unlike its siblings it has no nil check of its own.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoPointerType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.intellij.psi.ResolveState

class GoAnyPointerExpectedType : GoExpectedType {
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
        // A variadic argument always fails; typeOwner and strict are not consulted.
        return GoTypeCheckResult.of(!variadic && type.getUnderlyingType(state) is GoPointerType)
    }

    override fun getPresentationText(): String {
        return "*ArbitraryType"
    }

    override fun toString(): String {
        return "any pointer type"
    }
}
