package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.codeWithMe.model.RdUserModel

/** What a user is told or asked about following. */
object UserNotifications {
  const val GROUP_ID: String = "Code With Me Users"

  /** Asks whether to follow [user], who requested it, and runs [onAccept] on yes; a forced request is not asked. */
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, onAccept: () -> Unit) {
    if (force) {
      onAccept()
      return
    }
    val answer = Messages.showYesNoDialog(project,
                                          CodeWithMeCommonBundle.message("follow.request.message", user.name),
                                          CodeWithMeCommonBundle.message("follow.request.title"),
                                          Messages.getQuestionIcon())
    if (answer == Messages.YES) onAccept()
  }

  /** Tells that following [fromUser] now follows [toUser], whom [fromUser] follows. */
  fun showFollowingRetargetNotification(project: Project, fromUser: RdUserModel, toUser: RdUserModel) {
    Notification(GROUP_ID, CodeWithMeCommonBundle.message("following.retarget.notification", fromUser.name, toUser.name),
                 NotificationType.INFORMATION).notify(project)
  }
}
