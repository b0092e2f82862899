/*
 * Supplies the golangci-lint text and settings link for the format-on-save entry in the
 * actions-on-save settings. Both overrides make the same two checks in the same order: if the
 * PlatformUtils check fails they return nothing, and a project whose linter cannot run fmt falls
 * back to the base class.
 */
package com.intellij.go.linter.fmt

import com.selradex.formatter.GoFormatOnSavePresentationService
import com.intellij.go.linter.GoLinterBundle
import com.intellij.go.linter.form.GoLinterConfigurable
import com.intellij.ide.actionsOnSave.ActionOnSaveComment
import com.intellij.ide.actionsOnSave.ActionOnSaveContext
import com.intellij.openapi.components.service
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.ui.components.ActionLink
import com.intellij.util.PlatformUtils

class GoLinterFmtOnSavePresentationService : GoFormatOnSavePresentationService() {

  override fun getCustomFormatComment(context: ActionOnSaveContext): ActionOnSaveComment? {
    if (!PlatformUtils.isSelraDex()) {
      return null
    }

    if (!isFmtCommandSupportedIn(context.project)) {
      return super.getCustomFormatComment(context)
    }

    // The info text follows the project's enabledOnSave setting: when it is true the text says
    // both formatters apply, and otherwise it says only the IDE formatting runs.
    return if (context.project.service<GoLinterFmtOnSaveSettings>().enabledOnSave) {
      ActionOnSaveComment.info(GoLinterBundle.message("label.applies.both.goland.golangci.lint.formatting"))
    } else {
      ActionOnSaveComment.info(GoLinterBundle.message("label.applies.only.goland.formatting.golangci.lint.disabled"))
    }
  }

  override fun getCustomFormatActionLinks(context: ActionOnSaveContext): List<ActionLink> {
    if (!PlatformUtils.isSelraDex()) {
      return emptyList()
    }

    if (!isFmtCommandSupportedIn(context.project)) {
      return super.getCustomFormatActionLinks(context)
    }

    return listOf(
      ActionLink(GoLinterBundle.message("actions.on.save.configure.action.link")) {
        // The settings page object is created only when the link is clicked, for the project in
        // the current context.
        service<ShowSettingsUtil>()
          .editConfigurable(context.project, GoLinterConfigurable(context.project))
      }
    )
  }
}
