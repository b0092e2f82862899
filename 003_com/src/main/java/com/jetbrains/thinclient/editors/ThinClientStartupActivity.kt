/*
 * A project startup activity that acts only in the controlling frontend process and shows an
 * information notification about imported settings. It launches a block on the UI thread that gets
 * the project and this activity.
 */
package com.jetbrains.thinclient.editors

import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** On a thin client that controls the session, tells the user once a project opens that it runs with the host's imported settings. */
internal class ThinClientStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Other frontend processes return before anything is launched, so they show nothing.
    if (!FrontendProcessInfo.isController()) {
      return
    }
    // coroutineScope keeps execute suspended until the block launched on the EDT finishes, and a
    // failure in that block comes back out of execute.
    coroutineScope {
      launch(Dispatchers.EDT, block = ThinClientStartupActivityExecuteClosure3(project, this@ThinClientStartupActivity))
    }
  }

  fun notifyAboutImportedConfigs(project: Project) {
    // The group is looked up by the id NOTIFICATION_GROUP, so the group registered under that id
    // decides how the message is shown. The title and the text come from the bundle.
    NotificationGroupManager.getInstance().getNotificationGroup(NOTIFICATION_GROUP)
      .createNotification(
        PlatformFrontendSplitBundle.message("notification.imported.configs.title"),
        PlatformFrontendSplitBundle.message("notification.imported.configs.content"),
        NotificationType.INFORMATION,
      )
      .notify(project)
  }

  companion object {
    const val NOTIFICATION_GROUP: String = "ThinClient"
  }
}
