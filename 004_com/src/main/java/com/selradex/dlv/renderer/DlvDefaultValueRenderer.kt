package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import com.intellij.xdebugger.impl.ui.tree.nodes.XValuePresentationUtil

import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class DlvDefaultValueRenderer : DlvValueRenderer {

  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    val variable = value.variable
    // A missing value renders as an empty string, never null.
    val varValue = variable.value ?: ""
    val typePresentationAsync = value.getTypePresentationAsync(node)
    // Delve gives a struct no value of its own: it shows its fields
    if (variable.isStruct()) return typePresentationAsync.thenAsync { type -> getStructText(node, value).then { DlvRegularValuePresentation(it, type) } }
    // nor an interface: it shows the value it holds
    if (variable.isInterface() && variable.children.size == 1) {
      val held = DlvXValue(variable.children[0], value.project, value.myFrameId, value.myGoroutineId)
      return typePresentationAsync.thenAsync { type -> held.computePresentation(node).then { DlvRegularValuePresentation(XValuePresentationUtil.computeValueText(it), type) } }
    }
    // The type arrives asynchronously, so the presentation is built only once it resolves.
    return typePresentationAsync.then { typePresentation ->
      when {
        variable.isNumber() -> DlvNumberValuePresentation(varValue, typePresentation)
        variable.isString() -> DlvStringValuePresentation(varValue, typePresentation)
        variable.isBool() -> DlvBoolValuePresentation(varValue, typePresentation)
        variable.isSlice() || variable.isArray() -> DlvDefaultSliceOrArrayPresentation(variable, typePresentation)
        // nor a map: it shows its length
        variable.isMap() -> DlvRegularValuePresentation("len:" + variable.len, typePresentation)
        else -> DlvRegularValuePresentation(varValue, typePresentation)
      }
    }
  }

  /**
   * The fields as Go prints a struct, each shown as this renderer shows a value ({X: 1, Name: "pt"}); a struct whose
   * fields Delve did not load (deeper than it reads) as {...}.
   */
  private fun getStructText(node: XValueNode, value: DlvXValue): Promise<String> {
    val fields = value.variable.children
    if (fields.size < value.variable.len) return Promises.resolvedPromise("{...}")
    return Promises.collectResults(fields.map { DlvXValue(it, value.project, value.myFrameId, value.myGoroutineId).computePresentation(node) })
      .then { shown -> fields.indices.joinToString(", ", "{", "}") { fields[it].name + ": " + XValuePresentationUtil.computeValueText(shown[it]) } }
  }
}
