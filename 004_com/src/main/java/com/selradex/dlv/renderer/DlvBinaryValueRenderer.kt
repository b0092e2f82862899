/*
 * Shows a Delve integer in binary with a 0b prefix, falling back to the raw value text when it
 * does not parse as base 10.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.protocol.DlvApi
import com.selradex.i18n.GoBundle

import java.math.BigInteger

class DlvBinaryValueRenderer : DlvIntegerValueRenderer(GoBundle.message("go.debugger.renderers.binary.name")) {

    override fun formatNumericValue(variable: DlvApi.Variable): String {
        val value = variable.value
        return try {
            // Negative values print as two's complement, so -1 becomes 0b followed by 64 ones.
            val v = BigInteger(value, 10).toLong()
            "0b" + java.lang.Long.toBinaryString(v)
        }
        catch (e: NumberFormatException) {
            value ?: ""
        }
    }
}
