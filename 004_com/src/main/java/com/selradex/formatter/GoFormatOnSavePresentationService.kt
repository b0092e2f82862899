/*
 * Supplies the Go-specific hints and configure links shown beside the reformat and import entries
 * of the actions-on-save settings page, but only when PlatformUtils.isSelraDex() is true;
 * otherwise each method returns null or an empty list. The hint methods read the project's
 * GoCodeStyleSettings through getGoStyleSettings and choose a message from the gofmt flag or the
 * import sorting mode. The link methods each return one ActionLink whose click calls
 * showCodeStyleSettings to open the Go code style page on a named tab.
 */
package com.selradex.formatter

import com.selradex.formatter.settings.GoCodeStyleSettings
import com.selradex.i18n.GoBundle
import com.intellij.codeInsight.actions.onSave.FormatOnSavePresentationService
import com.intellij.ide.actionsOnSave.ActionOnSaveComment
import com.intellij.ide.actionsOnSave.ActionOnSaveContext
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.ui.components.ActionLink
import com.intellij.util.PlatformUtils

open class GoFormatOnSavePresentationService : FormatOnSavePresentationService() {

  /**
   * Settings are read fresh on every call, so after the user changes the gofmt option, the next
   * request shows the matching enabled or disabled hint.
   */
  override fun getCustomFormatComment(context: ActionOnSaveContext): ActionOnSaveComment? {
    if (!PlatformUtils.isSelraDex()) return null

    val settings = getGoStyleSettings(context.project)
    return if (settings.RUN_GO_FMT_ON_REFORMAT) ActionOnSaveComment.info(GoBundle.message("actions.on.save.gofmt.enabled.hint.label"))
    else ActionOnSaveComment.info(GoBundle.message("actions.on.save.gofmt.disabled.hint.label"))
  }

  override fun getCustomFormatActionLinks(context: ActionOnSaveContext): List<ActionLink> {
    if (!PlatformUtils.isSelraDex()) return emptyList()

    @Suppress("DialogTitleCapitalization")
    val actionName = GoBundle.message("actions.on.save.gofmt.configure.action.link")
    // The lambda runs only on click, so the tab title is looked up then; this title comes from the
    // platform bundle, while the imports link uses a Go bundle title.
    return listOf(ActionLink(actionName) {
      val tab = ApplicationBundle.message("settings.code.style.tab.title.other")
      showCodeStyleSettings(context, tab)
    })
  }

  override fun getCustomImportsComment(context: ActionOnSaveContext): ActionOnSaveComment? {
    if (!PlatformUtils.isSelraDex()) return null

    val settings = getGoStyleSettings(context.project)
    // The when has no else branch, so adding a value to ImportSorting stops this from compiling
    // until that value gets its own hint.
    return when (settings.IMPORT_SORTING) {
        GoCodeStyleSettings.ImportSorting.NONE -> ActionOnSaveComment.info(GoBundle.message("actions.on.save.imports.not.sorted.hint.label"))
        GoCodeStyleSettings.ImportSorting.GOFMT -> ActionOnSaveComment.info(GoBundle.message("actions.on.save.imports.gofmt.order.hint.label"))
        GoCodeStyleSettings.ImportSorting.GOIMPORTS -> ActionOnSaveComment.info(GoBundle.message("actions.on.save.imports.goimports.order.hint.label"))
    }
  }

  override fun getCustomImportsActionLinks(context: ActionOnSaveContext): List<ActionLink> {
    if (!PlatformUtils.isSelraDex()) return emptyList()

    @Suppress("DialogTitleCapitalization")
    val actionName = GoBundle.message("actions.on.save.imports.configure.action.link")
    return listOf(ActionLink(actionName) {
      // The tab is picked by its shown title, so this message must match the title of the imports
      // tab on the Go code style page.
      val tab = GoBundle.message("go.fmt.imports.tab.title")
      showCodeStyleSettings(context, tab)
    })
  }
}
