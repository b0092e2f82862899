/*
 * Renders an integer in decimal by passing Delve's value text through unchanged, or an empty
 * string when it is null.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.protocol.DlvApi
import com.selradex.i18n.GoBundle

class DlvDecimalValueRenderer : DlvIntegerValueRenderer(GoBundle.message("go.debugger.renderers.decimal.name")) {

  override fun formatNumericValue(variable: DlvApi.Variable): String {
    return variable.value ?: ""
  }
}
