// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.project.Project;

/** Names of parts of the IDE as this product shows them. */
public class IdeUICustomization {
  private static final IdeUICustomization INSTANCE = new IdeUICustomization();

  public static IdeUICustomization getInstance() { return INSTANCE; }

  /** The title of the project view tool window. */
  public String getProjectViewTitle(Project project) { return UIBundle.message("tool.window.name.project"); }
}
