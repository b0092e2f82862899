/*
 * Shows a dialog for editing a name-to-value map of Go environment variables, starting from the
 * map passed in. The panel binds an environment-variables field to the private _envs, so applying
 * the panel's bindings writes the edited map back into _envs.
 */
package com.selradex.vgo

import com.selradex.i18n.GoBundle
import com.selradex.vgo.configuration.VgoEnvironmentVariablesField
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

class EditSystemGoEnvDialog(project: Project, private var _envs: Map<String, String>): DialogWrapper(project) {
  init {
    title = GoBundle.message("vgo.edit.system.go.environment.dialog.title")
    init()
  }

  /**
   * Returns a copy, so callers cannot change the dialog's map through it.
   */
  val envs: Map<String, String> get() = _envs.toMap()

  override fun createCenterPanel(): JComponent = panel {
    row(GoBundle.message("go.settings.modules.environment.label")) {
      cell(VgoEnvironmentVariablesField())
        .align(AlignX.FILL)
        .comment(GoBundle.message("go.settings.modules.environment.context.help"))
        .bind({ it.envs }, { it, value -> it.envs = value }, MutableProperty({ _envs }, { _envs = it }))
    }
  }
}
