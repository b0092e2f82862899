// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;

import java.util.EventObject;

/** A change of the project's modules or their roots. */
public class ModuleRootEvent extends EventObject {
  public ModuleRootEvent(Project project) { super(project); }

  public Project getProject() { return (Project)getSource(); }
}
