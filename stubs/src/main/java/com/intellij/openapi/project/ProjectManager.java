// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

import com.intellij.idea.ComponentContainer;

public class ProjectManager {
  private static final ProjectManager INSTANCE = new ProjectManager();

  public static ProjectManager getInstance() { return INSTANCE; }

  public static ProjectManager getInstanceIfCreated() { return INSTANCE; }

  public Project[] getOpenProjects() { return ComponentContainer.openProjects().toArray(new Project[0]); }

  public Project getDefaultProject() { return ComponentContainer.defaultProject(); }

  /** Opens the folder as a project: its services and startup activities follow the descriptors. */
  public Project loadAndOpenProject(String path) { return ComponentContainer.openProject(java.nio.file.Path.of(path)); }

  public boolean closeAndDispose(Project project) {
    ComponentContainer.closeProject(project);
    return true;
  }
}
