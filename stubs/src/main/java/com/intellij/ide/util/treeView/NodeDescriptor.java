// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/** A node of a tree: the element it shows and the node above it. */
public abstract class NodeDescriptor<E> {
  protected final Project myProject;
  private final NodeDescriptor<?> myParentDescriptor;

  protected NodeDescriptor(@Nullable Project project, @Nullable NodeDescriptor<?> parentDescriptor) {
    myProject = project;
    myParentDescriptor = parentDescriptor;
  }

  public abstract E getElement();

  public final @Nullable NodeDescriptor<?> getParentDescriptor() { return myParentDescriptor; }

  public final Project getProject() { return myProject; }
}
