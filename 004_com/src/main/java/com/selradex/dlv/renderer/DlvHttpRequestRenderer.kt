/*
 * Shows a value that has a string field Method and a pointer field URL as a one-line request
 * summary, and otherwise hands the value to the default renderer. The type presentation is fetched
 * first, then the URL's pointee children are loaded if needed, and Scheme, Host and Path are read
 * from them.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvUtil
import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvApi
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.Promise

class DlvHttpRequestRenderer : DlvValueRenderer {
  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    val vars = value.variable.children
    val method = getStringValueByName(vars, "Method")
    if (method == null || method.isEmpty()) {
      return DlvValueRenderers.DEFAULT.getPresentation(node, value)
    }
    // URL must be a pointer, and its first child is the pointed-to struct.
    val urlVar: DlvApi.Variable? = DlvUtil.getByName(vars, "URL")
      .let { if (it?.isPtr == true) it.children[0] else null }
    if (urlVar == null) {
      return DlvValueRenderers.DEFAULT.getPresentation(node, value)
    }

    return value.getTypePresentationAsync(node).thenAsync { type ->
      DlvValueRenderers.loadChildrenIfNeeded(value, urlVar).then { loadedUrlVar ->
        val path = getStringValueByName(loadedUrlVar.children, "Path")
        val host = getStringValueByName(loadedUrlVar.children, "Host")
        val scheme = getStringValueByName(loadedUrlVar.children, "Scheme")
        val presentation = if (!scheme.isNullOrEmpty() && !host.isNullOrEmpty()) {
          "%s %s://%s%s".format(method, scheme, host, path)
        }
        else if (path.isNullOrEmpty()) {
          // Not null here, because of the early return above.
          method!!
        }
        else {
          "%s %s".format(method, path)
        }
        DlvRegularValuePresentation(presentation, type)
      }
    }
  }

  /**
   * Yields the field's value only when the field exists and is a string.
   */
  private fun getStringValueByName(vars: Array<DlvApi.Variable>, name: String): String? {
    return DlvUtil.getByName(vars, name).let { if (it != null && it.isString) it.value else null }
  }
}
