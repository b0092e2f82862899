// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;

/** The commit being prepared, as the before-commit handlers see it. */
public interface CheckinProjectPanel {
  Project getProject();
}
