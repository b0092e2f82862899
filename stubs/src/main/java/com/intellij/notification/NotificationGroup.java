// Stand-in for the host platform: only what this project calls.
package com.intellij.notification;

/** A group of notifications (registered with notificationGroup in a descriptor); it makes notifications of its id. */
public class NotificationGroup {
  private final String displayId;

  public NotificationGroup(String displayId) { this.displayId = displayId; }

  public String getDisplayId() { return displayId; }

  /** The tool window the group's notifications belong to; none is set here. */
  public String getToolWindowId() { return null; }

  public Notification createNotification(String title, String content, NotificationType type) {
    return new Notification(displayId, title, content, type);
  }

  public Notification createNotification(String content, NotificationType type) {
    return new Notification(displayId, content, type);
  }
}
