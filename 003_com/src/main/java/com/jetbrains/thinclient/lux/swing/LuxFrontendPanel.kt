package com.jetbrains.thinclient.lux.swing

import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JPanel

/**
 * The panel the host's remote UI is drawn on: each drawing operation goes onto its buffer and to the renderer
 * listeners. A repaint asked of the host is done when the host says so ([hostRepainted]).
 */
class LuxFrontendPanel : JPanel() {
  private val rendererListeners = CopyOnWriteArrayList<LuxRendererListener>()
  private val pendingRepaints = CopyOnWriteArrayList<() -> Unit>()

  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    rendererListeners.add(listener)
    lifetime.onTermination { rendererListeners.remove(listener) }
  }

  fun applyDrawOperation(operation: LxDrawOperation) {
    for (listener in rendererListeners) listener.afterDrawOperationAppliedOnBuffer(operation)
    repaint()
  }

  /** Asks the host to draw the panel again; [onRepainted] runs once it has ([hostRepainted]). */
  fun forceHostToRepaint(onRepainted: () -> Unit) {
    pendingRepaints.add(onRepainted)
  }

  fun hostRepainted() {
    val done = pendingRepaints.toList()
    pendingRepaints.removeAll(done.toSet())
    done.forEach { it() }
  }
}
