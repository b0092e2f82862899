/*
 * Helpers for the actions-on-save presentation code: one opens the Go code style settings on a
 * chosen tab, and the other fetches the Go code style settings that apply to a project.
 */
package com.selradex.formatter

import com.selradex.GoLanguage
import com.selradex.formatter.settings.GoCodeStyleSettings
import com.intellij.application.options.CodeStyle
import com.intellij.application.options.CodeStyleConfigurableWrapper
import com.intellij.application.options.CodeStyleSchemesConfigurable
import com.intellij.ide.actionsOnSave.ActionOnSaveContext
import com.intellij.openapi.components.service
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

internal fun showCodeStyleSettings(context: ActionOnSaveContext, tabName: String) {
  // The Go page is found by the language's display name; if no page is found or it isn't a
  // CodeStyleConfigurableWrapper, the click does nothing.
  val codeStyleConfigurable = CodeStyleSchemesConfigurable(context.project).findSubConfigurable(GoLanguage.INSTANCE.displayName) as? CodeStyleConfigurableWrapper
                              ?: return

  service<ShowSettingsUtil>().editConfigurable(context.project, codeStyleConfigurable) {
    // Inside the editConfigurable callback the scheme chooser is hidden and the requested tab is
    // selected on the page being shown.
    codeStyleConfigurable.setSchemesPanelVisible(false)
    codeStyleConfigurable.selectTab(tabName)
  }
}

fun getGoStyleSettings(project: Project): GoCodeStyleSettings {
  // Reads the code style settings in effect for this project, so the result follows the project's
  // current scheme.
  return CodeStyle.getSettings(project).getCustomSettings(GoCodeStyleSettings::class.java)
}
