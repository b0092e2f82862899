/*
 * Shows a byte mask as hex, plus a prefix-length comment when its one bits are contiguous. Bytes
 * are read only when the node renders, the promise is already resolved, and no type is shown.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvUtil
import com.selradex.dlv.DlvXValue
import com.intellij.openapi.util.text.StringUtil
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class DlvIpMaskValueRenderer : DlvValueRenderer {
  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    return Promises.resolvedPromise<XValuePresentation>(object : XValuePresentation() {
      override fun renderValue(renderer: XValueTextRenderer) {
        // Unreadable bytes leave the value blank.
        val mask = DlvUtil.readBytes(value.variable) ?: return
        if (mask.size == 0) {
          renderer.renderValue("<nil>")
        } else {
          renderer.renderNumericValue(StringUtil.toHexString(mask))
          val simpleMaskLen = getSimpleMaskLength(mask)
          if (simpleMaskLen != -1) {
            // Bytes ff ff ff 00 render as "ffffff00 /24", while ff 00 ff 00 gets no comment.
            renderer.renderComment(" /" + simpleMaskLen)
          }
        }
      }
    })
  }
}
