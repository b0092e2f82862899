// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options

import com.intellij.openapi.ui.DialogPanel
import javax.swing.JComponent

/** A settings page whose form is built once by [createPanel] and applied, reset and compared through its bindings. */
abstract class BoundConfigurable(private val displayName: String, private val helpTopic: String? = null) : Configurable {
  private var panel: DialogPanel? = null

  abstract fun createPanel(): DialogPanel

  private fun form(): DialogPanel = panel ?: createPanel().also { panel = it }

  override fun getDisplayName(): String = displayName

  override fun getHelpTopic(): String? = helpTopic

  override fun createComponent(): JComponent = form().also { it.reset() }

  override fun isModified(): Boolean = form().isModified()

  override fun apply() = form().apply()

  override fun reset() = form().reset()

  override fun disposeUIResources() {
    panel = null
  }
}
