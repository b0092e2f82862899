/*
 * Extension point interface for plugins that contribute GOPATH roots. Implementations report all
 * roots and their source and bin subsets for an optional project and module. Default methods
 * supply optional hints about indexing, a default GOPATH and vendor directories.
 */
package com.selradex.project;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThreeState;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoRootsProvider {
  ExtensionPointName<GoRootsProvider> EP_NAME = ExtensionPointName.create("com.selradex.rootsProvider");

  @NotNull
  Collection<VirtualFile> getGoPathRoots(@Nullable Project project, @Nullable Module module);

  @NotNull
  Collection<VirtualFile> getGoPathSourcesRoots(@Nullable Project project, @Nullable Module module);

  @NotNull
  Collection<VirtualFile> getGoPathBinRoots(@Nullable Project project, @Nullable Module module);

  boolean isExternal();

  @NotNull
  default ThreeState indexGoPathSources(@NotNull Project project) {
    // UNSURE means this provider takes no position on indexing GOPATH sources.
    return ThreeState.UNSURE;
  }

  @Nullable
  default VirtualFile getDefaultGoPath(@Nullable Project project, @Nullable Module module) {
    // Returning null means the provider offers no default GOPATH.
    return null;
  }

  @Nullable
  default Collection<VirtualFile> getVendorDirectoriesInResolveScope(@NotNull Project project,
                                                                     @Nullable Module module,
                                                                     @Nullable VirtualFile file) {
    // The default null means the provider supplies no vendor directory list for this module or
    // file.
    return null;
  }
}
