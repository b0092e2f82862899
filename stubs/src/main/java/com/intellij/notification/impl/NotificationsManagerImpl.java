// Stand-in for the host platform: only what this project calls.
package com.intellij.notification.impl;

public class NotificationsManagerImpl {
  /** Set on the content of a balloon that shows a notification. */
  public static final String NOTIFICATION_BALLOON_FLAG = "NotificationsManagerImpl.notificationBalloon";
}
