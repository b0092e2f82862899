// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.navigation

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.ui.awt.RelativePoint

/** A background task that adds items to an open navigation popup. */
abstract class TargetUpdaterTask(project: Project, title: String, private val comparator: Comparator<ItemWithPresentation>? = null)
  : Task.Backgroundable(project, title) {
  private val items = mutableListOf<ItemWithPresentation>()

  @JvmField
  protected var myPopup: JBPopup = object : JBPopup {
    private var visible = true
    override fun show(point: RelativePoint?) { visible = true }
    override fun isVisible(): Boolean = visible
    override fun cancel() { visible = false }
  }

  abstract fun getCaption(size: Int): String

  override fun run(indicator: ProgressIndicator) {}

  /** Adds the item; false once the popup is closed. */
  fun updateComponent(item: ItemWithPresentation): Boolean {
    if (!myPopup.isVisible) return false
    synchronized(items) {
      items.add(item)
      if (comparator != null) items.sortWith(comparator)
    }
    return true
  }

  /** The items collected so far, in the comparator's order. */
  fun getItems(): List<ItemWithPresentation> = synchronized(items) { items.toList() }

  fun getTheOnlyOneElement(): Any? = synchronized(items) { items.singleOrNull() }

  fun setPopup(popup: JBPopup) { myPopup = popup }
}
