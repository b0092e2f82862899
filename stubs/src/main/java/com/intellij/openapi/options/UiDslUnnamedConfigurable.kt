// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

/** A settings section whose content is added to a form built by the page that holds it. */
interface UiDslUnnamedConfigurable : UnnamedConfigurable {
  fun createContent(panel: Panel)

  /** Builds its form once from [createContent] and applies, resets and compares through its bindings. */
  abstract class Simple : UiDslUnnamedConfigurable {
    private var form: DialogPanel? = null

    private fun form(): DialogPanel = form ?: panel { createContent(this) }.also { form = it }

    override fun createComponent(): JComponent = form().also { it.reset() }

    override fun isModified(): Boolean = form().isModified()

    override fun apply() = form().apply()

    override fun reset() = form().reset()

    override fun disposeUIResources() {
      form = null
    }
  }
}
