// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;

/** A change of code style settings; no settings means the whole configuration may have changed. */
public class CodeStyleSettingsChangeEvent {
  private final Project project;
  private final CodeStyleSettings settings;

  public CodeStyleSettingsChangeEvent(Project project, CodeStyleSettings settings) { this.project = project; this.settings = settings; }

  public Project getProject() { return project; }

  public CodeStyleSettings getSettings() { return settings; }
}
