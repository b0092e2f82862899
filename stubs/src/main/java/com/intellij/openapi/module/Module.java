// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;

public interface Module extends ComponentManager {
  String getName();

  Project getProject();
}
