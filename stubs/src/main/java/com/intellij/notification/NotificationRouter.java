// Stand-in for the host platform: only what this project calls.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

/** May take a notification before it is shown: true when it was routed elsewhere. */
public interface NotificationRouter {
  boolean routeNotification(Notification notification, Project project);
}
