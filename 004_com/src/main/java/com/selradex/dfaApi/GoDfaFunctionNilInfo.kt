/*
 * Holds nilability facts for a function's parameters and result, and judges whether any of them is
 * worth presenting.
 */
package com.selradex.dfaApi

import com.selradex.psi.GoNamedElement
import kotlin.Pair

class GoDfaFunctionNilInfo(
    val parametersInfo: List<Pair<GoNamedElement, GoNilability>>,
    val returnInfo: GoDfaFunctionReturnInfo?
) {
    /**
     * True when the result's nilability is known, or when any parameter must be non-nil.
     * Parameters that are only Nilable never count.
     */
    fun isUseful() = (returnInfo != null && isUsefulReturnInfo(returnInfo.nilability))
            || parametersInfo.any { isUsefulParameterInfo(it.second) }

    private fun isUsefulParameterInfo(nilability: GoNilability): Boolean {
        return nilability == GoNilability.NotNil
    }

    private fun isUsefulReturnInfo(nilability: GoNilability): Boolean {
        return nilability != GoNilability.Unknown
    }
}
