/*
 * Accepts an argument that can be sent on, meaning an underlying channel type that is send-only or
 * bidirectional, or a type parameter whose constraints all qualify. Nil, variadic and non-channel
 * arguments each get their own result kind, checked in that order.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoChannelType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot
import com.selradex.psi.impl.typesCompatibility.GoNotSendChannelType
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible
import com.intellij.psi.ResolveState

class GoAnySendChannelExpectedType : GoExpectedType {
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
        if (!isSendChannel(type, state)) return GoNotSendChannelType()
        return GoTypesCompatible()
    }

    /**
     * For a type parameter, the check recurses through matchTypeConstraints with this same
     * predicate as the test for each constraint type.
     */
    private fun isSendChannel(type: GoType, state: ResolveState): Boolean {
        val context = GoPsiImplUtil.getContextElement(state)
        return if (GoTypeUtil.isTypeParameter(type, context)) {
            GoTypeUtil.matchTypeConstraints(type, context) { t -> isSendChannel(t, state) }
        } else {
            val underlying = type.getUnderlyingType(state)
            val channelType = underlying as? GoChannelType
            // chan int and chan<- int pass; any other direction, or a non-channel underlying type,
            // fails.
            channelType != null &&
                (channelType.direction === GoPsiImplUtil.ChannelDirection.SEND || channelType.direction === GoPsiImplUtil.ChannelDirection.BIDIRECTIONAL)
        }
    }

    override fun getPresentationText(): String {
        return "chan<- Type"
    }

    override fun toString(): String {
        return getPresentationText()
    }
}
