package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.selradex.dlv.DvlUnreadableValuePresentation
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.Promise

class DlvUnreadableValueRenderer : DlvValueRenderer {
  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    // The resolved type is shown together with the variable's unreadable text instead of a value.
    return value.getTypePresentationAsync(node).then { DvlUnreadableValuePresentation(it, value.variable.unreadable) }
  }
}
