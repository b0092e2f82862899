package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation

import org.jetbrains.concurrency.Promise

class DlvDefaultValueRenderer : DlvValueRenderer {

  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    val variable = value.variable
    // A missing value renders as an empty string, never null.
    val varValue = variable.value ?: ""
    val typePresentationAsync = value.getTypePresentationAsync(node)
    // The type arrives asynchronously, so the presentation is built only once it resolves.
    return typePresentationAsync.then { typePresentation ->
      when {
        variable.isNumber() -> DlvNumberValuePresentation(varValue, typePresentation)
        variable.isString() -> DlvStringValuePresentation(varValue, typePresentation)
        variable.isBool() -> DlvBoolValuePresentation(varValue, typePresentation)
        variable.isSlice() || variable.isArray() -> DlvDefaultSliceOrArrayPresentation(variable, typePresentation)
        else -> DlvRegularValuePresentation(varValue, typePresentation)
      }
    }
  }
}
