/*
 * Contents and listeners sit in copy-on-write lists, so listeners may add or remove while they are
 * being notified. Adding sends contentAdded and then selects the content when none is selected.
 * Removing a selected content moves the selection before contentRemoved is sent.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/** The contents of a guest's tool window [toolWindow]: the one added first is selected until it is removed. */
class BackendContentManager(private val toolWindow: BackendToolWindow) : ContentManager, Disposable {
  private class ContentPanel : JPanel(), ComponentWithEmptyText {
    private val emptyText = StatusText(this)
    override fun getEmptyText(): StatusText = emptyText
  }

  private val panel = ContentPanel()
  private val contents = CopyOnWriteArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()

  @Volatile
  private var selected: Content? = null

  override fun getComponent(): JComponent = panel

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  override fun getSelectedContent(): Content? = selected

  fun addContent(content: Content) {
    contents.add(content)
    listeners.forEach { it.contentAdded(content) }
    if (selected == null) select(content)
  }

  fun removeContent(content: Content) {
    // Removing content that is not held does nothing and notifies no one.
    if (!contents.remove(content)) return
    if (selected == content) {
      selected = null
      // Example: with [A, B, C] and B selected, removing B selects A, the first one left, not a
      // neighbour. Removing the last content leaves no selection and sends no selectionChanged.
      contents.firstOrNull()?.let(::select)
    }
    listeners.forEach { it.contentRemoved(content) }
  }

  private fun select(content: Content) {
    selected = content
    listeners.forEach { it.selectionChanged(content) }
  }

  override fun dispose() {
    // Each removal notifies the listeners, and they are cleared only afterwards.
    contents.toList().forEach(::removeContent)
    listeners.clear()
  }
}
