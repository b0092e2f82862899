/*
 * Shows a byte-slice IP as text. It gives "<nil>" when empty, the address for 4 or 16 bytes, "?"
 * plus hex for other lengths (01 02 03 gives "?010203"), and empty text when the bytes are
 * unreadable.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvUtil
import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvApi
import com.intellij.openapi.util.text.StringUtil
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.Promise

class DlvIpValueRenderer : DlvValueRenderer {
  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    return value.getTypePresentationAsync(node).then { type ->
      DlvRegularValuePresentation(formatValidAddress(value.variable), type)
    }
  }

  private fun formatValidAddress(ip: DlvApi.Variable): String {
    val bytes = DlvUtil.readBytes(ip) ?: return ""
    if (bytes.size == 0) {
      return "<nil>"
    }
    // Fully qualified because this private member's name shadows the top-level function.
    return com.selradex.dlv.renderer.formatValidAddress(bytes) ?: formatInvalidAddress(bytes)
  }

  private fun formatInvalidAddress(bytes: ByteArray): String {
    return "?" + StringUtil.toHexString(bytes)
  }
}
