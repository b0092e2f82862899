/*
 * Checks that the router returns false for an information notification passed with a null second
 * argument, so the router does not take it.
 */
package com.jetbrains.rdserver.ui.notification

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class GuestNotificationRouterTest {
  @Test
  fun `a notification of the local user is left to the host`() {
    val notification = Notification("test.group", "Build finished", NotificationType.INFORMATION)
    assertFalse(GuestNotificationRouter().routeNotification(notification, null))
  }
}
