// Stand-in for the host platform: only what this project calls.
package com.intellij.configurationStore.defaults;

import com.intellij.openapi.project.Project;

public interface DefaultSettingsService {
  void restoreDefaultSettings(Project project);
}
