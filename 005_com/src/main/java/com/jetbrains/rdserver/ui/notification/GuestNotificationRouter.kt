/*
 * Routes IDE notifications by client session, forwarding each one raised in a remote client
 * session on the host to that client.
 */
package com.jetbrains.rdserver.ui.notification

import com.intellij.notification.Notification
import com.intellij.notification.NotificationRouter
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.intellij.util.application

@Suppress("UnstableApiUsage")
class GuestNotificationRouter : NotificationRouter {
  override fun routeNotification(notification: Notification, project: Project?): Boolean {

    val guest = isGuest()
    val session = when {
      guest || project == null -> ClientSessionsUtil.getCurrentSession(application)
      else -> {
        // Falls back to the application-level session when the project has no current session.
        ClientSessionsUtil.getCurrentSession(project) ?: ClientSessionsUtil.getCurrentSession(application)
      }
    }
    val currentIsLocal = session.isLocal

    if (guest) {
      // On a guest, nothing is forwarded; the result is just whether the session is local.
      return currentIsLocal
    }
    else if (currentIsLocal) {
      return false
    }

    // Only notifications of remote client sessions are forwarded to the client
    notifyClient(notification, session)

    return true
  }
}
