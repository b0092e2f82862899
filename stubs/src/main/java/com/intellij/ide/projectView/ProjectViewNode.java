// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;

/** A node of the project view, standing for a value of the project. */
public abstract class ProjectViewNode<Value> extends AbstractTreeNode<Value> {
  private final ViewSettings settings;

  protected ProjectViewNode(Project project, Value value, ViewSettings viewSettings) {
    super(project, value);
    this.settings = viewSettings;
  }

  public final ViewSettings getSettings() { return settings; }
}
