// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.project.Project;

/** What a module settings page works on. */
public interface ModuleConfigurationState {
  Project getProject();
}
