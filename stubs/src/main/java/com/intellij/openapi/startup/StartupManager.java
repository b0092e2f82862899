// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

/** Runs work once a project is initialized; a project here is initialized as soon as it is opened. */
public final class StartupManager {
  private final Project project;

  private StartupManager(Project project) { this.project = project; }

  public static StartupManager getInstance(Project project) { return new StartupManager(project); }

  public void runWhenProjectIsInitialized(Runnable action) {
    action.run();
  }
}
