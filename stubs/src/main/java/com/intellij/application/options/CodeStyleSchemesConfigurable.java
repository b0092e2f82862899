// Stand-in for the host platform: only what this project calls.
package com.intellij.application.options;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

/** The code style pages of the languages; none is registered in this build. */
public class CodeStyleSchemesConfigurable {
  private final Project project;

  public CodeStyleSchemesConfigurable(Project project) { this.project = project; }

  /** The page of the language of this display name, or null where there is none. */
  public Configurable findSubConfigurable(String name) { return null; }
}
