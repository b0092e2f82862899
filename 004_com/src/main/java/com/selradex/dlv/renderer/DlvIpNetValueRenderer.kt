package com.selradex.dlv.renderer

import com.selradex.dlv.DlvUtil
import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvApi
import com.intellij.openapi.util.text.StringUtil
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.Promise

class DlvIpNetValueRenderer : DlvValueRenderer {
  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    return value.getTypePresentationAsync(node).then { type ->
      DlvRegularValuePresentation(formatMask(value.variable), type)
    }
  }

  private fun formatMask(net: DlvApi.Variable): String {
    val vars = net.children
    val ip = DlvUtil.getByName(vars, "IP") ?: return ""
    val mask = DlvUtil.getByName(vars, "Mask") ?: return ""
    val ipBytes = DlvUtil.readBytes(ip) ?: return ""
    var maskBytes = DlvUtil.readBytes(mask) ?: return ""
    if (ipBytes.size == 0 && maskBytes.size == 0) {
      return "<nil>"
    }
    val ipStr = formatValidAddress(ipBytes) ?: return ""
    // An IPv6 address with a mask of any other length than 16 bytes is not shown.
    if (ipStr.contains(":") && maskBytes.size != 16) {
      return ""
    }
    // A 16-byte IPv4-mapped address formats without colons, so only the last four mask bytes apply
    // to it.
    if (!ipStr.contains(":") && maskBytes.size == 16) {
      maskBytes = byteArrayOf(maskBytes[12], maskBytes[13], maskBytes[14], maskBytes[15])
    }
    val maskLen = getSimpleMaskLength(maskBytes)
    // A non-contiguous mask such as ff 00 ff 00 is shown as "ff00ff00" instead of a length.
    val maskStr = if (maskLen != -1) Integer.toString(maskLen) else StringUtil.toHexString(maskBytes)
    return "$ipStr/$maskStr"
  }
}
