// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;

/** One debug session: its project, whether it has stopped, its views. */
public interface XDebugSession {
  Project getProject();

  boolean isStopped();

  void rebuildViews();
}
