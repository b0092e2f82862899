// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

/** Notifications of the operating system; there is no desktop here, so nothing is shown. */
public class SystemNotifications {
  private static final SystemNotifications INSTANCE = new SystemNotifications();

  public static SystemNotifications getInstance() { return INSTANCE; }

  public void notify(String notificationName, String title, String description) { }
}
