// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView;

import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

/** The project view of a project, with its one pane. */
@Service(Service.Level.PROJECT)
public final class ProjectView {
  private final AbstractProjectViewPane pane = new AbstractProjectViewPane() { };

  public static ProjectView getInstance(Project project) { return project.getService(ProjectView.class); }

  public AbstractProjectViewPane getCurrentProjectViewPane() { return pane; }
}
