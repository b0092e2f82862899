/*
 * Shows a project-level sticky warning, built from a bundle message and the conflicting watcher's
 * name, with an action that opens the Actions on Save settings. Each notify call expires the
 * previously shown notification first, so repeated conflicts replace the old warning instead of
 * stacking.
 */
package com.selradex.watchers

import com.selradex.GoNotifications
import com.selradex.i18n.GoBundle
import com.intellij.ide.actionsOnSave.ActionsOnSaveConfigurable
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
internal class GoConflictingActionsOnSaveNotificationManager(val project: Project) {
  /**
   * Last notification shown by this service; notify reads it to expire the old one and then
   * overwrites it.
   */
  private var prevNotification: Notification? = null

  fun notify(conflictingWatcherName: String) {
    prevNotification?.expire()
    val notification = GoNotifications.getToolsIntegrationStickyGroup()
      .createNotification(
        GoBundle.message("gofmt.conflict.notification.content.gofmt.on.format.disabled.because.of.file.watcher", conflictingWatcherName),
        NotificationType.WARNING
      )
    notification.addAction(object : NotificationAction(
      GoBundle.message("gofmt.conflict.notification.action.review.actions.on.save")
    ) {
      override fun actionPerformed(e: AnActionEvent, notification: Notification) {
        service<ShowSettingsUtil>().showSettingsDialog(e.project, ActionsOnSaveConfigurable::class.java)
        // Expiring after opening the settings dialog removes the warning once the user has acted
        // on it.
        notification.expire()
      }
    })
    notification.notify(project)
    // Stored only after showing, so the next call expires this instance.
    prevNotification = notification
  }
}
