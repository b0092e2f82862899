// Stand-in for the host platform: only what this project calls.
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class ProjectTasksOptions extends TasksOptions {
  public static ProjectTasksOptions getInstance(Project project) { return project.getService(ProjectTasksOptions.class); }
}
