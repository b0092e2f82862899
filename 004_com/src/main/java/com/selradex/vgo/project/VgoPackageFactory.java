/*
 * Supplies Go packages whose import path comes from the module dependency that contains their
 * directory, when the vgo integration setting is on. Both entry points resolve a directory's
 * import path through a per-directory cached lookup and pass it, with a package name, to a builder
 * that returns null unless all parts are present.
 */
package com.selradex.vgo.project;

import com.selradex.project.GoPackageFactory;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.ArrayUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoPackageFactory implements GoPackageFactory {
  @Nullable
  @Override
  public GoPackage createPackage(@NotNull GoFile file) {
    if (!VgoProjectSettings.getInstance(file.getProject()).isIntegrationEnabled()) return null;
    String canonicalPackageName = GoPackageUtil.findCanonicalPackageName(file);
    // The package name is the canonical one found from this file, while the import path depends
    // only on its directory.
    return createPackage(file.getContainingDirectory(), findVgoImportPath(file.getContainingDirectory()), canonicalPackageName);
  }

  @Nullable
  @Override
  public GoPackage createPackage(@NotNull String packageName, @NotNull PsiDirectory @NotNull ... directories) {
    // Only the first directory is used; an empty array gives a null directory and therefore no
    // package.
    PsiDirectory directory = ArrayUtil.getFirstElement(directories);
    return createPackage(directory, findVgoImportPath(directory), packageName);
  }

  @Nullable
  private static String findVgoImportPath(@Nullable PsiDirectory directory) {
    if (directory == null) return null;
    if (!VgoProjectSettings.getInstance(directory.getProject()).isIntegrationEnabled()) return null;
    // The computed path is cached on the directory and dropped when the SDK and library cache
    // dependencies or any PSI change invalidate it.
    return CachedValuesManager.getCachedValue(directory, () -> {
      Project project = directory.getProject();
      VirtualFile virtualFile = directory.getVirtualFile();
      Module module = GoUtil.module(directory);
      // Vendored directories get no import path, so no package is built for them here.
      if (module != null && GoVendoringUtil.isVendoredFile(virtualFile, module)) return null;
      Pair.NonNull<VgoModule, VgoDependency> pair = VgoUtil.findModuleAndDependencyOfFile(project, module, virtualFile);
      Collection<Object> dependencies = GoSdkUtil.getSdkAndLibrariesCacheDependencies(project, module, virtualFile, PsiModificationTracker.MODIFICATION_COUNT);
      // The dependency that owns the file derives the file's import path.
      return CachedValueProvider.Result.create(pair != null ? pair.second.getImportPath(virtualFile) : null, dependencies);
    });
  }

  @Nullable
  private static GoPackage createPackage(@Nullable PsiDirectory directory,
                                         @Nullable String importPath,
                                         @Nullable String packageName) {
    if (directory != null && importPath != null && !StringUtil.isEmpty(packageName)) {
      VirtualFile virtualFile = directory.getVirtualFile();
      // The returned package reports the same single import path whether or not vendoring is
      // requested.
      return new GoPackage(directory.getProject(), packageName, virtualFile) {
        @NotNull
        @Override
        public String getImportPath(boolean withVendoring) {
          return importPath;
        }

        @Override
        public @NotNull Collection<String> getAllImportPaths(boolean withVendoring) {
          return Collections.singleton(importPath);
        }
      };
    }
    return null;
  }
}
