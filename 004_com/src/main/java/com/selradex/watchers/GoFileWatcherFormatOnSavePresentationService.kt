/*
 * Supplies the Actions on Save comment for Go formatting, replacing it with a warning that names
 * the conflicting watcher when the project-level conflict flag is set.
 */
package com.selradex.watchers

import com.selradex.formatter.GoFormatOnSavePresentationService
import com.selradex.i18n.GoBundle
import com.intellij.ide.actionsOnSave.ActionOnSaveComment
import com.intellij.ide.actionsOnSave.ActionOnSaveContext
import com.intellij.util.PlatformUtils

internal class GoFileWatcherFormatOnSavePresentationService : GoFormatOnSavePresentationService() {
  override fun getCustomFormatComment(context: ActionOnSaveContext): ActionOnSaveComment? {
    // Outside the SelraDex platform, no custom comment is shown, not even the parent's.
    if (!PlatformUtils.isSelraDex()) return null
    // With no recorded conflict, the parent's default comment is used.
    if (!FORMATTERS_CONFLICT_OCCURRED_KEY.get(context.project)) return super.getCustomFormatComment(context)
    val conflictingWatcher = CONFLICTING_FILE_WATCHER_KEY.get(context.project)
    return ActionOnSaveComment.warning(GoBundle.message("actions.on.save.gofmt.disabled.because.of.conflict.hint.label", conflictingWatcher))
  }
}
