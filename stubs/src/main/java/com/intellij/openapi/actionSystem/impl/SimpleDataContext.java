// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import java.util.Map;

public final class SimpleDataContext {
  private SimpleDataContext() {
  }

  /** A context that holds the project, or nothing when there is none. */
  public static DataContext getProjectContext(Project project) {
    return project == null ? DataContext.EMPTY_CONTEXT : DataContext.of(Map.of(CommonDataKeys.PROJECT.getName(), project));
  }
}
