// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

/** A node of a view's tree, standing for [getValue]. */
public abstract class AbstractTreeNode<T> implements com.intellij.pom.Navigatable {
  private final Project project;
  private final T value;

  protected AbstractTreeNode(Project project, T value) {
    this.project = project;
    this.value = value;
  }

  public final T getValue() { return value; }

  public final Project getProject() { return project; }

  public abstract Collection<? extends AbstractTreeNode<?>> getChildren();

  /** The file the node stands for, if any. */
  public VirtualFile getVirtualFile() { return value instanceof VirtualFile file ? file : null; }

  public boolean canNavigate() { return false; }

  public void navigate(boolean requestFocus) { }

  @Override public String toString() { return String.valueOf(value); }
}
