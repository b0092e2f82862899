/*
 * Expected type for an untyped float constant. It accepts a type only if that type is itself an
 * untyped float or an untyped integer, so an untyped integer constant is also allowed where a
 * float is expected.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.intellij.psi.ResolveState

class GoUntypedFloatExpectedType : GoExpectedType {
    override fun getType(): GoType? = null

    override fun getPresentationText(): String = "untyped float"

    override fun isVariadic() = false

    override fun checkCompatibleWith(
        type: GoType,
        typeOwner: GoTypeOwner?,
        strict: Boolean,
        variadic: Boolean,
        state: ResolveState
    ): GoTypeCheckResult = GoTypeCheckResult.of(GoTypeUtil.isUntypedFloatType(type) || GoTypeUtil.isUntypedIntegerType(type))

    override fun toString() = presentationText
}
