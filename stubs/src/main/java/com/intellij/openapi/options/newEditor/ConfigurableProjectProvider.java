// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.project.Project;

/** A settings page that knows the project it is of. */
public interface ConfigurableProjectProvider {
  Project getProject();
}
