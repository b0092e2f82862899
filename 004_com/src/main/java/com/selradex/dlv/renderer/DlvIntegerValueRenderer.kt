/*
 * Base for UI-selectable integer renderers that apply to integer variables only. A subclass
 * formats the number synchronously, then the type presentation arrives asynchronously and both are
 * wrapped in a numeric presentation.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvApi
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XNumericValuePresentation
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.Promise

abstract class DlvIntegerValueRenderer protected constructor(override val name: String) : DlvValueRendererSelectableInUi {
  override fun isApplicable(value: DlvXValue?) = value != null && value.variable.isInteger

  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    val v = value.variable
    val valuePresentation = formatNumericValue(v)
    return value.getTypePresentationAsync(node).then { typePresentation ->
      object : XNumericValuePresentation(valuePresentation) {
        override fun getType(): String? = typePresentation

        // With no type and empty value text, the separator is dropped so that no lone separator
        // appears.
        override fun getSeparator(): String =
          if (typePresentation.isNullOrEmpty() && valuePresentation.isEmpty()) "" else super.getSeparator()
      }
    }
  }

  abstract fun formatNumericValue(variable: DlvApi.Variable): String
}
