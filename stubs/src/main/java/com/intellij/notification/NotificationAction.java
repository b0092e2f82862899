// Stand-in for the host platform: only what this project calls.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/** An action shown in a notification; it is performed with the notification it belongs to. */
public abstract class NotificationAction extends AnAction {
  public NotificationAction(String text) {
    super(text);
  }

  @Override
  public final void actionPerformed(AnActionEvent e) {
    actionPerformed(e, null);
  }

  public abstract void actionPerformed(AnActionEvent e, Notification notification);

  /** An action that runs the given code. */
  public static NotificationAction createSimple(String text, Runnable action) {
    return new NotificationAction(text) {
      @Override
      public void actionPerformed(AnActionEvent e, Notification notification) {
        action.run();
      }
    };
  }

  /** An action that runs the given code, then expires its notification. */
  public static NotificationAction createSimpleExpiring(String text, Runnable action) {
    return new NotificationAction(text) {
      @Override
      public void actionPerformed(AnActionEvent e, Notification notification) {
        action.run();
        if (notification != null) notification.expire();
      }
    };
  }
}
