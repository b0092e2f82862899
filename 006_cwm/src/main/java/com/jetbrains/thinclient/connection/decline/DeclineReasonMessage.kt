/*
 * Turns a decline reason into the text the guest sees by looking its key up in
 * PlatformFrontendSplitBundle.
 */
package com.jetbrains.thinclient.connection.decline

import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

/** The text the guest is shown for a declined connection. */
class DeclineReasonMessage(private val reason: ConnectionDeclineReason) {
  fun text(): String = PlatformFrontendSplitBundle.message(
    when (reason) {
      ConnectionDeclineReason.UserDeclined -> "connection.declined.user.declined"
      ConnectionDeclineReason.GuestLimitReached -> "connection.declined.guest.limit.reached"
      ConnectionDeclineReason.OtherControllerLaunched -> "connection.declined.other.controller.launched"
      ConnectionDeclineReason.HostExit -> "connection.declined.host.exit"
    })
}
