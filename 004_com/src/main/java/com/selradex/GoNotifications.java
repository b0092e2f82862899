/*
 * Gives the Go part's notification groups by fixed id: each getter passes its id to one shared
 * lookup in the platform's NotificationGroupManager, and that lookup throws instead of returning
 * null.
 */
package com.selradex;

import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;

import org.jetbrains.annotations.NotNull;

/** The notification groups of the Go part; the descriptor registers them under these ids. */
public final class GoNotifications {
  /**
   * These strings must match the registered group ids exactly, because a mismatch makes the
   * matching getter throw at its first call.
   */
  public static final String GENERAL_GROUP_ID = "Go general";
  public static final String BUILD_GROUP_ID = "Go build";
  public static final String TOOLS_INTEGRATION_GROUP_ID = "Go tools integration";
  public static final String TOOLS_INTEGRATION_STICKY_GROUP_ID = "Go tools integration sticky";

  private GoNotifications() {
  }

  @NotNull
  public static NotificationGroup getGeneralGroup() {
    return group(GENERAL_GROUP_ID);
  }

  @NotNull
  public static NotificationGroup getBuildGroup() {
    return group(BUILD_GROUP_ID);
  }

  @NotNull
  public static NotificationGroup getToolsIntegrationGroup() {
    return group(TOOLS_INTEGRATION_GROUP_ID);
  }

  /** Tool notifications that stay until closed. */
  @NotNull
  public static NotificationGroup getToolsIntegrationStickyGroup() {
    return group(TOOLS_INTEGRATION_STICKY_GROUP_ID);
  }

  @NotNull
  private static NotificationGroup group(@NotNull String id) {
    NotificationGroup group = NotificationGroupManager.getInstance().getNotificationGroup(id);
    // An unknown id fails here, naming the id, rather than as a NullPointerException later
    // wherever the group gets used.
    if (group == null) throw new IllegalStateException("Notification group not registered: " + id);
    return group;
  }
}
