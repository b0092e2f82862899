package com.intellij.go.linter

import kotlinx.coroutines.CoroutineScope

// Replays the queued config file events in VFS order: an added config may enable the linter, a deleted one disables
// it, and a rename makes the settings follow the file.
internal class GoLinterConfigNotificationManagerGoLinterConfigChangesApplierAfterVfsChangeClosure(
  private val applier: GoLinterConfigNotificationManager.GoLinterConfigChangesApplier,
  private val manager: GoLinterConfigNotificationManager
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    while (applier.queue.isNotEmpty()) {
      when (val event = applier.queue.removeFirst()) {
        is GoLinterConfigNotificationManager.AddConfigEvent -> manager.enableLinterIfNeeded(event.path)
        is GoLinterConfigNotificationManager.DeleteConfigEvent -> manager.disableLinterIfNeeded(event.path)
        is GoLinterConfigNotificationManager.RenameConfigEvent -> manager.renameConfigFile(event.oldPath, event.newPath)
      }
    }
  }
}
