// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util;

/** Runs an activity once, remembered under its id in the application's settings. */
public final class RunOnceUtil {
  private RunOnceUtil() { }

  /** Runs the activity unless one of this id ran before; whether it ran now. */
  public static boolean runOnceForApp(String id, Runnable activity) {
    String key = "RunOnceActivity." + id;
    PropertiesComponent properties = PropertiesComponent.getInstance();
    if (properties.getBoolean(key, false)) return false;
    activity.run();
    properties.setValue(key, true);
    return true;
  }
}
