/*
 * A Go module that belongs to a workspace and answers dependency questions through the shared
 * VgoWorkspace rather than through its own data. Its dependencies are all workspace modules except
 * itself, and file lookups use the workspace's map, keyed by the path string passed in.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoWorkspaceModule extends VgoModule {
  @NotNull
  private final VgoWorkspace myWorkspace;

  public VgoWorkspaceModule(@NotNull VirtualFile root,
                            @NotNull String importPath,
                            @Nullable String goVersion,
                            @NotNull VgoWorkspace workspace) {
    super(root, importPath, goVersion);
    myWorkspace = workspace;
  }

  @NotNull
  public VgoWorkspace getWorkspace() {
    return myWorkspace;
  }

  @Override
  @NotNull
  public Collection<VgoDependency> getDependencies() {
    return myWorkspace.getDependencies(this);
  }

  @Override
  public VgoDependency findDependencyAt(@NotNull String filePath) {
    return myWorkspace.getDependenciesMap().get(filePath);
  }

  @Override
  public boolean dependenciesAreUnknown() {
    // The workspace build list always supplies the dependency set, so it is never treated as
    // unknown.
    return false;
  }

  @Override
  public @Nullable VirtualFile getVendor(@NotNull Project project) {
    return myWorkspace.getVendor(project);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    // Modules that are equal by the base comparison still differ when their workspaces differ.
    if (!super.equals(o)) return false;
    VgoWorkspaceModule module = (VgoWorkspaceModule)o;
    return myWorkspace.equals(module.myWorkspace);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), myWorkspace);
  }
}
