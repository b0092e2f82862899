// Stand-in for the host platform: only what this project calls.
package com.intellij.notification;

import com.intellij.idea.PluginDescriptors;

/** Finds the notification groups the descriptors register. */
public class NotificationGroupManager {
  private static final NotificationGroupManager INSTANCE = new NotificationGroupManager();

  public static NotificationGroupManager getInstance() { return INSTANCE; }

  /** The registered group of this id, or null where none is registered. */
  public NotificationGroup getNotificationGroup(String groupId) {
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.notificationGroup")) {
      if (groupId.equals(r.attr("id"))) return new NotificationGroup(groupId);
    }
    return null;
  }
}
