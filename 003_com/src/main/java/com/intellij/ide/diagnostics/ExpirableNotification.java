package com.intellij.ide.diagnostics;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

/** A licensing notification that a newer one with the same type, title and content expires. */
public class ExpirableNotification extends Notification {
  public ExpirableNotification(long key, String title, String content, NotificationType type) {
    super("Licensing", title, content, type);
  }
}
