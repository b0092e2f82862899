// Stand-in for the host platform: only what this project calls.
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

@Service(Service.Level.APP)
public final class ApplicationTasksOptions extends TasksOptions {
  public static ApplicationTasksOptions getInstance() { return ApplicationManager.getApplication().getService(ApplicationTasksOptions.class); }
}
