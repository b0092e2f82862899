/*
 * Base quick fix that shows a fixed message in a popup near the current focus. It gets the data
 * context asynchronously and places the popup only once that context resolves.
 */
package com.selradex.vgo.mod.quickfix

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.ide.DataManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.NlsSafe
import com.intellij.util.getBestPopupPosition

abstract class VgoShowMessagePopupFix(private val messageForPopup: @NlsSafe String) : LocalQuickFix {
  /**
   * Runs outside a write action because it only shows UI.
   */
  override fun startInWriteAction(): Boolean = false

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    DataManager.getInstance()
      .getDataContextFromFocusAsync()
      .onSuccess { dataContext ->
        val popup = JBPopupFactory.getInstance().createMessage(messageForPopup)
        popup.show(getBestPopupPosition(dataContext))
      }
  }
}
