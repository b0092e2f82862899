/*
 * Describes a Go module or workspace by its root directory and dependencies, and finds its vendor
 * directory, which is reported only when the project's auto-vendoring mode is on.
 */
package com.selradex.vgo.project;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoModuleOrWorkspace {
  @NotNull
  VirtualFile getRoot();
  
  @NotNull
  Collection<VgoDependency> getDependencies();
  
  default boolean hasVendor(@NotNull Project project) {
    return getVendor(project) != null;
  }
  
  @Nullable
  default VirtualFile getVendor(@NotNull Project project) {
    if (!VgoProjectSettings.getInstance(project).isAutoVendoringMode()) return null;
    VirtualFile root = getRoot();
    // An invalid root yields no vendor, and a child named vendor that is a plain file is rejected
    // too.
    VirtualFile vendorFile = root.isValid() ? root.findChild("vendor") : null;
    return vendorFile != null && vendorFile.isDirectory() ? vendorFile : null;
  }
}
