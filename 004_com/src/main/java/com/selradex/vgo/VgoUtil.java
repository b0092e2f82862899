/*
 * Finds Go module and workspace roots (directories directly holding a go.mod or go.work file) by
 * walking up from a file, works out where downloaded dependencies live, and maps a file to the
 * module and dependency that own it. Dependency-root lookups try a user-set module cache first,
 * then pkg/mod under the first GOPATH root, then a mod directory under the first GOPATH source
 * root. Mapping a file tries, in order: rejecting SDK files, matching scratch files by import
 * path, matching a module or workspace found above the file, and finally searching the
 * dependencies of every registered module. All methods are static and keep no state of their own;
 * they read the project's module registry, settings and SDK services.
 */
package com.selradex.vgo;

import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoGetPackageUtilKt;
import com.selradex.vendor.GoVendorDirectoriesCollector;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.configuration.VgoEnvironmentVariable;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.imports.VgoScratchFileService;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoWorkspace;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.NioFiles;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Optional;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoUtil {
  public static final String GO_SUM = "go.sum";
  public static final String GO_MOD = "go.mod";
  public static final String GO_WORK = "go.work";

  /**
   * A directory qualifies when it directly contains a go.mod or go.work that is a regular file, so
   * a subdirectory that happens to be named go.mod does not count.
   */
  private static boolean isVgoModuleOrWorkspaceInner(@NotNull VirtualFile directory) {
    VirtualFile modFile = directory.findChild(VgoUtil.GO_MOD);
    if (modFile != null && !modFile.isDirectory()) {
      return true;
    }
    VirtualFile workFile = directory.findChild(VgoUtil.GO_WORK);
    return workFile != null && !workFile.isDirectory();
  }

  /**
   * ignores directories that are placed inside 'vendor' directory
   */
  @Contract("_, null -> null")
  public static @Nullable VirtualFile findModuleRootSkippingVendor(@Nullable Module module, @Nullable VirtualFile file) {
    if (file == null) return null;
    // If the module has a vendor directory for this file, the search starts at that vendor
    // directory's parent. A go.mod inside a vendored package is therefore skipped and the owning
    // module's root is found instead. With a null module or no vendor directory, the search starts
    // at the file itself.
    VirtualFile start = Optional.ofNullable(module)
      .map(m -> GoVendoringUtil.findVendorDirForFile(file, m))
      .map(VirtualFile::getParent)
      .orElse(file);
    return findModuleRoot(start);
  }

  /**
   * Search for a module nearest to {@param start} in folder structure
   */
  public static @Contract("null -> null") @Nullable VirtualFile findModuleRoot(@Nullable VirtualFile start) {
    // The start itself is checked before its ancestors and the nearest match wins, so a file in a
    // nested module resolves to the inner module, not the outer one.
    for (VirtualFile parent = start; parent != null; parent = parent.getParent()) {
      if (isVgoModuleOrWorkspaceInner(parent)) return parent;
    }
    return null;
  }

  public static boolean isGoModFile(@Nullable VirtualFile file) {
    return file != null && !file.isDirectory() && GO_MOD.equals(file.getName());
  }

  public static boolean isGoWorkFile(@Nullable VirtualFile file) {
    return file != null && !file.isDirectory() && GO_WORK.equals(file.getName());
  }

  /**
   * Returns the root directory for downloaded dependencies: the user-defined GOMODCACHE if set,
   * otherwise GOPATH/pkg/mod, otherwise the 'mod' directory in the first GOPATH source root.
   */
  public static @Nullable VirtualFile getDependenciesRoot(@NotNull Project project, @Nullable Module module) {
    // Returns early for a disposed project, whose services can no longer be queried.
    if (project.isDisposed()) return null;
    String userDefinedRootPath = getUserDefinedDependenciesRootPath(project);
    if (userDefinedRootPath != null) {
      // A user-set root is final: if it is not in the VFS the result is null, with no fallback to
      // the GOPATH defaults.
      return findFileSafe(userDefinedRootPath);
    }
    File defaultRoot = getDefaultDependenciesRoot(project, module);
    if (defaultRoot != null) {
      // Passing false means no synchronous refresh, so this lookup never blocks on disk I/O.
      VirtualFile vgo = VfsUtil.findFileByIoFile(defaultRoot, false);
      if (vgo != null) return vgo;
      // Not in the VFS yet: refresh it asynchronously so it can be found later
      ApplicationManager.getApplication().invokeLater(() -> LocalFileSystem.getInstance().refreshIoFiles(Collections.singleton(defaultRoot), true, false, null));
    }
    // Even after scheduling the refresh, this call still falls through to the GOPATH source
    // fallback.
    File gopathSrcRoot = getDependenciesRootInGopathSrc(project, module);
    return gopathSrcRoot != null ? VfsUtil.findFileByIoFile(gopathSrcRoot, false) : null;
  }

  /**
   * @see VgoUtil#getDependenciesRoot(Project, Module)
   */
  public static @Nullable String getDependenciesRootPath(@NotNull Project project, @Nullable Module module) {
    // Uses the same priority as getDependenciesRoot but works on plain paths, so it returns a path
    // even when that directory is not in the VFS or does not exist on disk.
    String userDefinedRoot = getUserDefinedDependenciesRootPath(project);
    if (userDefinedRoot != null) return userDefinedRoot;
    File defaultRoot = getDefaultDependenciesRoot(project, module);
    if (defaultRoot != null) return defaultRoot.getPath();
    File gopathSrcRoot = getDependenciesRootInGopathSrc(project, module);
    return gopathSrcRoot != null ? gopathSrcRoot.getPath() : null;
  }

  /**
   * @see #getDependenciesRoot(Project, Module)
   */
  public static @Nullable VirtualFile getUserDefinedDependenciesRoot(@NotNull Project project) {
    String path = getUserDefinedDependenciesRootPath(project);
    return path != null ? findFileSafe(path) : null;
  }

  private static @Nullable String getUserDefinedDependenciesRootPath(@NotNull Project project) {
    if (project.isDisposed()) return null;
    // The cache setting is honoured only when the project-level SDK supports GOMODCACHE. A value
    // in the project settings wins over the environment variable, and the result is null if
    // neither is set.
    if (GoSdkService.getInstance(project).getSdk(null).supportsGoModCacheEnvironmentVariable()) {
      String pathFromSettings = VgoProjectSettings.getInstance(project).getGoModCache();
      return pathFromSettings != null
             ? pathFromSettings
             : EnvironmentUtil.getValue(VgoEnvironmentVariable.GOMODCACHE.getName());
    }
    return null;
  }

  private static @Nullable File getDefaultDependenciesRoot(@NotNull Project project, @Nullable Module module) {
    // Only the first GOPATH root is used; for example, a root at /opt/go gives /opt/go/pkg/mod. A
    // missing or invalid root gives null.
    VirtualFile firstGoPath = ContainerUtil.getFirstItem(GoSdkUtil.getGoPathRoots(project, module));
    return firstGoPath != null && firstGoPath.isValid()
           ? new File(VfsUtilCore.virtualToIoFile(firstGoPath), "pkg/mod")
           : null;
  }

  /**
   * Dependencies root inside the first GOPATH source root ('mod' directory).
   */
  private static @Nullable File getDependenciesRootInGopathSrc(@NotNull Project project, @Nullable Module module) {
    // Only the first source root is used; for example, /opt/go/src gives /opt/go/src/mod.
    VirtualFile firstGoPathSrc = ContainerUtil.getFirstItem(GoSdkUtil.getGoPathSources(project, module, true));
    return firstGoPathSrc != null && firstGoPathSrc.isValid()
           ? new File(VfsUtilCore.virtualToIoFile(firstGoPathSrc), "mod")
           : null;
  }

  private static @Nullable VirtualFile findFileSafe(@NotNull String path) {
    // A string that cannot be turned into a path yields null here instead of an exception.
    Path nioPath = NioFiles.toPath(path);
    return nioPath != null
           ? VirtualFileManager.getInstance().findFileByNioPath(nioPath)
           : null;
  }

  public static @Nullable Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyOfFile(@NotNull Project project,
                                                                                                 @NotNull VirtualFile contextFile) {
    // The IDE module is looked up from the file and may be null, in which case the root-based
    // module and workspace matching below is skipped.
    return findModuleAndDependencyOfFile(project, ModuleUtilCore.findModuleForFile(contextFile, project), contextFile);
  }
  /**
   * Returns dependency object from the project and corresponded module for the specified file.
   * Returns null for files that are placed in the SDK or when no module and dependency are found.
   */
  public static @Nullable Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyOfFile(@NotNull Project project,
                                                                                                 @Nullable Module module,
                                                                                                 @NotNull VirtualFile contextFile) {
    if (GoSdkUtil.isInSdk(project, module, contextFile)) return null;
    VgoModulesRegistry modulesRegistry = VgoModulesRegistry.getInstance(project);
    // Scratch files sit outside the project tree, so they are matched through the import path the
    // scratch service assigned to them. The first registered module with an equal import path
    // wins.
    if (ScratchUtil.isScratch(contextFile)) {
      String importPath = VgoScratchFileService.getInstance(project).getImportPath(contextFile);
      if (importPath != null) {
        for (VgoModule vgoModule : modulesRegistry.getModules()) {
          if (importPath.equals(vgoModule.getImportPath())) {
            // The module is used as both elements, which means a module counts as its own
            // dependency.
            return Pair.createNonNull(vgoModule, vgoModule);
          }
        }
      }
    }
    // Check whether the file's root is a module root or a workspace root with a vendored file
    VirtualFile moduleRoot = findModuleRootSkippingVendor(module, contextFile);
    // Both a root and an IDE module are needed, because the registry looks up roots per IDE
    // module.
    if (moduleRoot != null && module != null) {
      VgoModule vgoModule = modulesRegistry.findVgoModuleByRoot(module, moduleRoot);
      if (vgoModule != null) return Pair.createNonNull(vgoModule, vgoModule); 
      VgoWorkspace workspace = modulesRegistry.findWorkspaceByRoot(module, moduleRoot);
      // Finding a workspace root is not enough: only vendored files are resolved through the
      // workspace. Other files fall through to the general search.
      if (workspace != null && GoVendoringUtil.isVendoredFile(contextFile, module)) {
        return findModuleAndDependencyInWorkspaceVendor(modulesRegistry, module, contextFile, workspace);
      }
    }
    // This strategy finds dependency and module by searching for module by root directory
    return findModuleAndDependencyContainingFile(modulesRegistry, contextFile, moduleRoot);
  }

  private static @Nullable Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyInWorkspaceVendor(
    @NotNull VgoModulesRegistry modulesRegistry,
    @NotNull Module module,
    @NotNull VirtualFile contextFile,
    @NotNull VgoWorkspace workspace) {
    // The file is vendored in a workspace: figure out what dependency this file belongs to
    // and pair it with any main module of this workspace
    Optional<VgoModule> anyMainModule = StreamEx.of(workspace.getMainModules())
      .map(VgoDependency::getRoot)
      .nonNull()
      .findFirst()
      .map(root -> modulesRegistry.findVgoModuleByRoot(module, root));

    if (anyMainModule.isEmpty()) {
      return null;
    }

    VgoDependency vendorDependency = findDependencyInWorkspaceVendor(workspace, contextFile);
    if (vendorDependency == null) {
      return null;
    }
    return Pair.createNonNull(anyMainModule.get(), vendorDependency);
  }

  private static @Nullable VgoDependency findDependencyInWorkspaceVendor(@NotNull VgoWorkspace workspace,
                                                                                @NotNull VirtualFile file) {
    // Only a vendor directory directly under the workspace root is considered.
    VirtualFile vendorDir = workspace.getRoot().findChild("vendor");
    if (vendorDir == null) return null;
    String relativePath = VfsUtilCore.getRelativePath(file, vendorDir);
    if (relativePath == null) return null;
    // For example, vendor/example.com/a/b/c.go becomes example.com/a/b/c.go. Among dependencies
    // with import paths example.com/a and example.com/a/b, the longest matching prefix,
    // example.com/a/b, is chosen. If none match, the result is null.
    String importPath = FileUtil.toCanonicalPath(relativePath);
    return workspace.getDependencies().stream()
      .filter(d -> importPath.startsWith(d.getImportPath()))
      .max(Comparator.comparingInt(d -> d.getImportPath().length()))
      .orElse(null);
  }

  private static Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyContainingFile(@NotNull VgoModulesRegistry modulesRegistry,
                                                                                         @NotNull VirtualFile file,
                                                                                         @Nullable VirtualFile moduleRoot) {
    Collection<VgoModule> modules = modulesRegistry.getModules();
    // With a known root, each module is asked for a dependency located exactly at that root, using
    // forward-slash paths. Modules are checked in registry order and the first hit wins.
    if (moduleRoot != null) {
      String rootPath = PathUtil.toSystemIndependentName(moduleRoot.getPath());
      for (VgoModule vgoModule : modules) {
        VgoDependency dependencyAt = vgoModule.findDependencyAt(rootPath);
        if (dependencyAt != null) return Pair.createNonNull(vgoModule, dependencyAt);
      }
    }
    else {
      // Without a root, the first dependency whose root contains the file wins; because the check
      // is not strict, the root directory itself also counts as contained.
      for (VgoModule vgoModule : modules) {
        for (VgoDependency dependency : vgoModule.getDependencies()) {
          VirtualFile dependencyRoot = dependency.getRoot();
          if (dependencyRoot != null && VfsUtilCore.isAncestor(dependencyRoot, file, /* strict = */ false)) {
            return Pair.createNonNull(vgoModule, dependency);
          }
        }
      }
    }

    return null;
  }

  public static void addDependencyToGoMod(@NotNull String importPath, @NotNull Project project, @NotNull VgoModule module) {
    // Delegates to the shared addDependency helper, passing the module's root directory path along
    // with the import path.
    GoGetPackageUtilKt.addDependency(importPath, project, module.getRoot().getPath());
  }

  /**
   * Returns true when some vgo module of this IDE module has a vendor directory directly inside
   * its root. It does this by comparing each module root against the parents of the collected
   * vendor directories, so deeper vendor directories do not count.
   */
  public static boolean anyVgoModuleHasVendor(@NotNull Module module) {
    Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(module.getProject()).getModules(module);
    Set<VirtualFile> vendors = GoVendorDirectoriesCollector.getInstance(module.getProject()).getVendorDirectories(module);
    Set<VirtualFile> vendorParents = ContainerUtil.map2Set(vendors, VirtualFile::getParent);
    return ContainerUtil.exists(vgoModules, vgoModule -> vendorParents.contains(vgoModule.getRoot()));
  }

  /**
   * Reads only the auto-vendoring flag from the project settings and does not look at vendor
   * directories on disk.
   */
  public static boolean isVendoringMode(@NotNull Project project) {
    return VgoProjectSettings.getInstance(project).isAutoVendoringMode();
  }
}
