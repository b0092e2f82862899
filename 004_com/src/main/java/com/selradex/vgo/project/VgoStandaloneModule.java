package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Go module that is no part of a go.work workspace: its build list is its own.
 */
public class VgoStandaloneModule extends VgoModule {
  public VgoStandaloneModule(@NotNull VirtualFile root, @NotNull String importPath, @Nullable String goVersion) {
    super(root, importPath, goVersion);
  }

  public VgoStandaloneModule(@NotNull VirtualFile root, @NotNull String importPath, @Nullable String goVersion,
                             @Nullable Collection<VgoDependency> dependencies) {
    super(root, importPath, goVersion, dependencies);
  }
}
