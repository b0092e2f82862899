// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.performanceTests;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** Counts the activities still running while a project opens (for performance tests); nothing is measured here. */
public final class ProjectInitializationDiagnosticService {
  private ProjectInitializationDiagnosticService() { }

  public interface ActivityTracker {
    void activityFinished();
  }

  public static @NotNull ActivityTracker registerTracker(@NotNull Project project, @NotNull String debugName) {
    return () -> { };
  }
}
