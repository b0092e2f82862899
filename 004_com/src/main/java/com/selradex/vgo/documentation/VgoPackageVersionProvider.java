/*
 * Supplies the version shown in documentation for a Go package, but only when the vgo integration
 * is enabled for the project. getVersion checks the package's directories and stops at the first
 * one that VgoUtil maps to a module and dependency pair. The second element of that pair then
 * gives the version. The exception is when that element is the project's own module and the
 * directory is vendored; then the module's dependency list is searched by import path instead.
 */
package com.selradex.vgo.documentation;

import com.selradex.documentation.GoDocumentationPackageVersionProvider;
import com.selradex.psi.impl.GoPackage;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Comparator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoPackageVersionProvider implements GoDocumentationPackageVersionProvider {
  @Override
  public boolean isApplicable(@NotNull GoPackage goPackage) {
    return VgoProjectSettings.getInstance(goPackage.getProject()).isIntegrationEnabled();
  }

  @Override
  public @Nullable String getVersion(@NotNull GoPackage goPackage) {
    Set<VirtualFile> directories = goPackage.getDirectories();
    for (VirtualFile directory : directories) {
      // Directories without a pair are skipped, so a package spread over several directories takes
      // its version from the first match in set order; null means none matched.
      Pair.NonNull<VgoModule, VgoDependency> moduleAndDependency = VgoUtil.findModuleAndDependencyOfFile(goPackage.getProject(), directory);
      if (moduleAndDependency != null) {
        return getVersion(goPackage, directory, moduleAndDependency);
      }
    }
    return null;
  }

  private static @Nullable String getVersion(@NotNull GoPackage goPackage,
                                             @NotNull VirtualFile directory,
                                             @NotNull Pair.NonNull<VgoModule, VgoDependency> moduleAndDependency) {
    if (moduleAndDependency.second instanceof VgoModule) {
      // The directory belongs to same module
      Module module = GoUtil.module(goPackage.getProject(), directory);
      // A vendored directory of the own module has no version of its own; if no dependency
      // matches, null is returned rather than the module's version.
      if (module != null && GoVendoringUtil.isVendoredFile(directory, module)) {
        // The directory is in vendor folder
        VgoDependency vendoredDependency = findDependency((VgoModule)moduleAndDependency.second, goPackage);
        return vendoredDependency != null ? vendoredDependency.getVersion() : null;
      }
    }
    // Use the version of belonging dependency
    return moduleAndDependency.second.getVersion();
  }

  private static @Nullable VgoDependency findDependency(@NotNull VgoModule vgoModule, @NotNull GoPackage goPackage) {
    String importPath = goPackage.getImportPath(true);
    if (importPath == null) return null;
    // Longest prefix wins: for import path a/b/c with dependencies a and a/b, both match and a/b
    // is picked as the longer one; no match gives null.
    return vgoModule.getDependencies().stream()
      .filter(d -> importPath.startsWith(d.getImportPath())) // Handle sub-packages
      .max(Comparator.comparingInt(d -> d.getImportPath().length())) // Pick more specific dependency for sub-packages
      .orElse(null);
  }
}
