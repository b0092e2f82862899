// Stand-in for the host platform: only what this project calls.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the notifications shown and not yet expired. */
public final class NotificationsManager {
  /**
   * The stub holds one fixed instance here, while the platform gets its NotificationsManager as an
   * application service.
   */
  private static final NotificationsManager INSTANCE = new NotificationsManager();
  private static final Object NO_PROJECT = new Object();
  private final Map<Notification, Object> shown = new ConcurrentHashMap<>();

  public static NotificationsManager getNotificationsManager() {
    return INSTANCE;
  }

  void add(Notification notification, Project project) {
    shown.put(notification, project == null ? NO_PROJECT : project);
  }

  void remove(Notification notification) {
    shown.remove(notification);
  }

  @SuppressWarnings("unchecked")
  public <T extends Notification> T[] getNotificationsOfType(Class<T> type, Project project) {
    List<T> result = new ArrayList<>();
    for (Map.Entry<Notification, Object> entry : shown.entrySet()) {
      if (type.isInstance(entry.getKey()) && (project == null || entry.getValue() == project)) {
        result.add(type.cast(entry.getKey()));
      }
    }
    return result.toArray((T[]) Array.newInstance(type, 0));
  }
}
