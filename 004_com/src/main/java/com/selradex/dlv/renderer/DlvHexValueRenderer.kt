/*
 * Shows integers in uppercase hexadecimal via BigInteger and its low 64 bits, so 255 gives 0xFF
 * and -1 gives 0xFFFFFFFFFFFFFFFF.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.protocol.DlvApi
import com.selradex.i18n.GoBundle
import com.intellij.openapi.util.text.StringUtil
import java.math.BigInteger

class DlvHexValueRenderer : DlvIntegerValueRenderer(GoBundle.message("go.debugger.renderers.hex.name")) {

  override fun formatNumericValue(variable: DlvApi.Variable): String {
    val value = variable.value
    return try {
      "0x" + StringUtil.toUpperCase(java.lang.Long.toHexString(BigInteger(value, 10).toLong()))
    }
    catch (e: NumberFormatException) {
      value ?: ""
    }
  }
}
