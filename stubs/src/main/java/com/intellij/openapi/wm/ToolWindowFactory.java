// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

/** Makes the content of a tool window. */
public interface ToolWindowFactory {
  void createToolWindowContent(Project project, ToolWindow toolWindow);

  default boolean shouldBeAvailable(Project project) { return true; }

  default void init(ToolWindow toolWindow) { }
}
