/*
 * Shows the guest modal error dialogs about its session, such as limits, declines, kicks, host
 * exits and errors, plus one information balloon about following. Each dialog takes its title from
 * a bundle key. Its message is either text the caller passes or a default text from the bundle.
 * Every dialog goes through showDialog, which runs the caller's optional callback after the dialog
 * returns.
 */
package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.frontend.CodeWithMeFrontendBundle
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

/** The dialogs and notifications a guest is shown about its session. */
object GuestNotifications {
  /**
   * The notification group the following balloon is filed under.
   */
  const val GROUP_ID: String = "Code With Me Guest"

  fun showGuestLimitReachedDialog(onClose: (() -> Unit)? = null) =
    showDialog("guest.limit.reached.title", CodeWithMeFrontendBundle.message("guest.limit.reached.message"), onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)? = null) =
    showDialog("no.retries.left.title", CodeWithMeFrontendBundle.message("no.retries.left.message"), onClose)

  /**
   * The caller supplies the full message text; only the title comes from the bundle.
   */
  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)? = null) =
    showDialog("session.not.found.title", message, onClose)

  /**
   * A null message falls back to the bundle's default text; showSessionEndedByHostDialog and
   * showCwmHostExitingDialog fall back the same way.
   */
  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)? = null) =
    showDialog("connection.declined.title", message ?: CodeWithMeFrontendBundle.message("connection.declined.message"), onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)? = null) =
    showDialog("free.session.ended.title", CodeWithMeFrontendBundle.message("free.session.ended.message"), onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)? = null) =
    showDialog("kicked.by.host.title", CodeWithMeFrontendBundle.message("kicked.by.host.message"), onClose)

  /**
   * Here the callback is named onCancel, but it runs exactly as onClose does elsewhere, after the
   * dialog closes.
   */
  fun showSessionEndedByHostDialog(message: String? = null, onCancel: (() -> Unit)? = null) =
    showDialog("session.ended.by.host.title", message ?: CodeWithMeFrontendBundle.message("session.ended.by.host.message"), onCancel)

  fun showCwmHostExitingDialog(message: String? = null, onClose: (() -> Unit)? = null) =
    showDialog("host.exiting.title", message ?: CodeWithMeFrontendBundle.message("host.exiting.message"), onClose)

  /**
   * No default text here: the error message must be given.
   */
  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)? = null) =
    showDialog("error.title", message, onClose)

  /** Tells the guest that it no longer follows anyone. */
  fun showFollowingStoppedNotification(project: Project) {
    // The balloon is an information notification shown only for the given project.
    Notification(GROUP_ID, CodeWithMeFrontendBundle.message("following.stopped.notification"), NotificationType.INFORMATION).notify(project)
  }

  // Shows the message and, once it is closed, runs onClose.
  private fun showDialog(titleKey: String, message: String, onClose: (() -> Unit)?) {
    // Only titleKey is resolved here; message arrives as finished text, so callers must resolve
    // their own bundle keys before calling.
    Messages.showErrorDialog(message, CodeWithMeFrontendBundle.message(titleKey))
    // A null callback is simply skipped.
    onClose?.invoke()
  }
}
