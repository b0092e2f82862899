package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.Promise

/**
 * Rendering is asynchronous, and DlvStringerValueRenderer treats a rejected promise as the signal
 * to fall back.
 */
interface DlvValueRenderer {
  fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation>
}
