/*
 * Pairs a function's result type with that result's nilability.
 */
package com.selradex.dfaApi

import com.selradex.psi.GoType

class GoDfaFunctionReturnInfo(val type: GoType, val nilability: GoNilability)
