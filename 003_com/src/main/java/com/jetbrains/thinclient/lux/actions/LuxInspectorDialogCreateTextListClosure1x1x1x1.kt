/*
 * Builds a Swing list model from the text drawn into a holder's panel. A renderer listener keeps
 * only text draw commands, trims them, appends the non-blank ones and notifies list observers. The
 * listener's lifetime ends when the forced host repaint calls back, so the list holds only what
 * was drawn before then.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import javax.swing.AbstractListModel

class LuxInspectorDialogCreateTextListClosure1x1x1x1 internal constructor(holder : LuxFrontendComponentHolder) : AbstractListModel<String>() {
  private val allText = mutableListOf<String>()

  init {
    // Collects every non-blank text drawn into the panel's buffer
    val listener = object : LuxRendererListener {
      override fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {
        val command = operation.command as? LxDrawTextCommand ?: return
        val content = command.text.trim()

        if (content.isEmpty()) return

        allText.add(content)
        // Each append adds one row at the end, so the new interval is just the last index; the
        // third string, for example, fires (2, 2).
        fireIntervalAdded(this, allText.size - 1, allText.size - 1)
      }
    }

    val disposable = LifetimeDefinition()
    holder.panel.addRendererListener(disposable, listener)

    // Stop listening once the host has repainted
    holder.panel.forceHostToRepaint {
      disposable.terminate()
    }
  }

  override fun getSize(): Int = allText.size
  override fun getElementAt(index: Int): String = allText[index]
}
