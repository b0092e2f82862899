// Stand-in for the host platform: only what this project calls.
package com.intellij.remoteDev.util;

/** The local user's settings for remote sessions: the name shown to the others. */
public final class LocalUserSettings {
  private static volatile String userName = System.getProperty("user.name", "");

  private LocalUserSettings() {
  }

  public static String getUserName() {
    return userName;
  }

  public static void setUserName(String name) {
    userName = name;
  }
}
