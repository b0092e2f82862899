/*
 * Sorts Go types into the value domains the solver reasons about, and gives each domain its
 * placeholder for an undetermined value.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil

enum class GoValueDomain {
    Nilness,
    Boolean,
    Unsupported,
    ;

    fun makeUnknownValue(): GoConstantValue {
        return if (this == Unsupported) GoConstantValue.Unsupported else GoConstantValue.Unknown
    }

    companion object {
        fun fromGoType(type: GoType): GoValueDomain {
            return when {
                // Pointers and errors both land in Nilness, booleans in Boolean, and every other
                // type in Unsupported.
                GoTypeUtil.isPointer(type, type) -> Nilness
                GoTypeUtil.isError(type, type) -> Nilness
                GoTypeUtil.isBoolean(type, type) -> Boolean
                else -> Unsupported
            }
        }

        fun fromTypeOwner(owner: GoTypeOwner): GoValueDomain {
            // An owner whose type cannot be computed is Unsupported.
            val goType = owner.getGoType(GoPsiImplUtil.createContextOnElement(owner)) ?: return Unsupported

            return fromGoType(goType)
        }
    }
}
