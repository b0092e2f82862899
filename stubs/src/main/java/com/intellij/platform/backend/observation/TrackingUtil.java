// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.backend.observation;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** Marks work as a configuration activity of the project; the work runs at once. */
public final class TrackingUtil {
  private TrackingUtil() { }

  public static void trackActivity(@NotNull Project project, @NotNull ActivityKey key, @NotNull Runnable activity) {
    activity.run();
  }
}
