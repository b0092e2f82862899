// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
  void runActivity(Project project);

  interface DumbAware extends StartupActivity, com.intellij.openapi.project.DumbAware { }

  interface Background extends StartupActivity, com.intellij.openapi.project.DumbAware { }

  interface RequiredForSmartMode extends StartupActivity { }
}
