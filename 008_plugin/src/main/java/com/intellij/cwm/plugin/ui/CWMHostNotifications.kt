package com.intellij.cwm.plugin.ui

import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project

/** The balloons the host of a session is shown. */
object CWMHostNotifications {
  const val GROUP_ID: String = "Code With Me Host"

  /** The ids the host's balloons are counted under. */
  enum class DisplayId(val value: String) {
    FOLLOWING_RETARGETED("cwm.host.following.retargeted"),
  }

  /** Tells that [follower] now follows [transitiveLead], whom [lead] follows. */
  fun showFollowingRetargeted(project: Project, follower: String, lead: String, transitiveLead: String) {
    Notification(GROUP_ID, CodeWithMeBackendBundle.message("notification.following.retargeted", lead, transitiveLead, follower),
                 NotificationType.INFORMATION).notify(project)
  }
}
