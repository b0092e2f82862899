/*
 * Resolves Go import paths to package directories using Go Modules data, but only while the
 * project's module integration is enabled; otherwise most entry points return null. The public
 * path-based resolve keeps a per-file, per-module or per-project cache from import path to
 * packages, and fills it through innerResolve. innerResolve tries the SDK source tree first, then
 * picks a context: a go.work file, the Go Module owning the context file, the SDK itself, or all
 * Go Modules of one or every IDEA module. The lower-level overloads match the import path against
 * vendor directories, dependencies and the modules themselves through resolveInDependency. The
 * class also resolves single import-path segments, offers quick fixes and notification actions,
 * and uses MyDebugLogger to gather one debug trace per cached resolve.
 */
package com.selradex.vgo.imports;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.imports.DefaultGoImportResolver;
import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoGetPackageUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoDirectoryStructureModificationTracker;
import com.selradex.vgo.VgoChooseModuleDialog;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.mod.quickfix.VgoAddModuleToWorkspaceFix;
import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoWorkspace;
import com.selradex.vgo.project.VgoWorkspaceModule;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoImportResolver implements GoImportResolver {
  /**
   * Its debug flag decides whether MyDebugLogger records anything and whether the multi-module
   * resolve builds per-module debug text.
   */
  private static final Logger LOG = Logger.getInstance(VgoImportResolver.class);

  /**
   * Returns null when integration is disabled and an empty list for an empty path. A file whose
   * module differs from contextModule is logged as an error and resolved without caching.
   * Otherwise results are cached on the original file, else the module, else the project.
   */
  @Override
  public @Nullable Collection<GoPackage> resolve(@NotNull String importPath,
                                                 @NotNull Project project,
                                                 @Nullable Module contextModule,
                                                 @Nullable ResolveState resolveState) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;
    if (importPath.isEmpty()) return Collections.emptyList();

    PsiFile originalFile = getOriginalFile(resolveState);
    // A cache keyed by the file computes with that file's own module, so a different contextModule
    // would get wrong cached results; such calls bypass the cache.
    if (originalFile != null && contextModule != null && GoUtil.module(originalFile) != contextModule) {
      LOG.error("Resolve is requested with a file and unrelated module");
      return innerResolve(importPath, project, contextModule, originalFile, MyDebugLogger.DISABLED);
    }
    if (!Registry.is("go.resolve.import.cache.enabled")) {
      return innerResolve(importPath, project, contextModule, originalFile, MyDebugLogger.DISABLED);
    }
    // The holder decides the cache scope: for example, with no file and module M the map lives on
    // M and is shared by every resolve in M.
    UserDataHolder cacheHolder = ObjectUtils.notNull(originalFile, ObjectUtils.notNull(contextModule, project));
    ConcurrentMap<String, Collection<GoPackage>> cachedMap = CachedValuesManager.getManager(project).getCachedValue(cacheHolder, () -> {
      // A file holder uses the file's module, a Module holder uses itself, and a project holder
      // yields null, which later sends innerResolve down the all-modules branch.
      Module mod = cacheHolder instanceof PsiFile ? GoUtil.module(originalFile) : ObjectUtils.tryCast(cacheHolder, Module.class);
      // A null provider result leaves cachedMap null, so resolve returns null for disposed modules
      // or projects.
      if (mod != null && mod.isDisposed() || project.isDisposed()) return null;

      // Each import path is computed lazily on first lookup. Weak values let unused package
      // collections be garbage collected and recomputed later.
      ConcurrentMap<String, Collection<GoPackage>> map =
        ConcurrentFactoryMap.create(
          importPathKey -> {
            // A fresh logger per computed key, because its buffer collects the trace of exactly
            // one resolve.
            MyDebugLogger log = new MyDebugLogger(false);
            log.resolveStarted(importPathKey, cacheHolder);
            Collection<GoPackage> result = innerResolve(importPathKey, project, mod, originalFile, log);
            log.resolveFinished(result);
            return result;
          },
          CollectionFactory::createConcurrentWeakValueMap);

      GoDirectoryStructureModificationTracker structure = GoDirectoryStructureModificationTracker.getInstance();
      VgoModulesRegistry vgo = VgoModulesRegistry.getInstance(project);
      // The map is dropped when the SDK or libraries, the directory structure, the Go Modules
      // registry or any PSI changes, so stale paths are not served.
      return CachedValueProvider.Result.create(map, GoSdkUtil.getSdkAndLibrariesCacheDependencies(project, mod, structure, vgo,
                                                                                                   PsiModificationTracker.MODIFICATION_COUNT));
    });
    return cachedMap != null ? cachedMap.get(importPath) : null;
  }

  /**
   * Prefers the substitution context over the plain context element. It maps completion copies
   * back to their original file and returns null for non-physical files, so such files never
   * become cache holders.
   */
  private static @Nullable PsiFile getOriginalFile(@Nullable ResolveState state) {
    PsiElement substitutionContext = state != null ? state.get(GoReferenceBase.SUBSTITUTION_CONTEXT) : null;
    PsiElement context = substitutionContext != null ? substitutionContext : GoPsiImplUtil.getContextElement(state);
    PsiFile file = context != null ? context.getContainingFile() : null;
    PsiFile originalFile = file != null ? (PsiFile)CompletionUtil.getOriginalOrSelf(file) : null;
    return originalFile != null && !originalFile.isPhysical() ? null : originalFile;
  }

  private static @Nullable Collection<GoPackage> innerResolve(@NotNull String importPath,
                                                              @NotNull Project project,
                                                              @Nullable Module module,
                                                              @Nullable PsiElement context,
                                                              @NotNull MyDebugLogger log) {
    // A disposed module yields null rather than an empty result.
    if (module != null && module.isDisposed()) return null;

    // First of all, if import path points to a SDK package - prefer that
    VirtualFile srcDir = GoSdkService.getInstance(project).getSdk(module).getSrcDir();
    // For example, the path "fmt" with an SDK src/fmt directory resolves to the SDK package,
    // whichever Go Module imports it.
    VirtualFile fileInSdk = findFileByRelativePath(srcDir, importPath);
    if (fileInSdk != null) {
      log.debug("Resolved to SDK by import path");
      return GoPackage.in(PsiManager.getInstance(project).findDirectory(fileInSdk), module);
    }

    // A code fragment's own file has no real location, so its context element stands in as the
    // resolve context.
    if (context != null && context.getContainingFile() instanceof GoCodeFragment) {
      context = context.getContext();
    }

    // With no context file the resolve falls through to the module-based branches below.
    VirtualFile contextFile = getContextFile(context);
    if (contextFile != null) {
      if (VgoUtil.isGoWorkFile(contextFile)) {
        log.debug("Using Go workspace file as a context");
        Collection<PsiDirectory> resolvedDirs = innerResolveFromWorkFile(importPath, project, module, contextFile);
        return packagesInDirs(resolvedDirs, module);
      }
      // Only the Go Module half of the pair is used here; it becomes the single context module for
      // the resolve.
      Pair.NonNull<VgoModule, VgoDependency> moduleAndDependency = VgoUtil.findModuleAndDependencyOfFile(project, module, contextFile);
      if (moduleAndDependency != null) {
        log.debug("Using Go Module as a context");
        return packagesInDirs(innerResolve(importPath, project, moduleAndDependency.first, log), module);
      }

      // We are in SDK when there is no context Go Module
      if (GoSdkUtil.isInSdk(project, module, contextFile)) {
        // The SDK branch reuses the default resolver with the canonical path and the reference
        // set's context directories.
        String canonicalImportPath = FileUtil.toCanonicalPath(importPath);
        List<VirtualFile> importPathContexts = GoImportReferenceSet.getImportPathContexts(importPath, project, module, context).toList();
        log.debug("Resolved to SDK by context file");
        return DefaultGoImportResolver.findPackagesInContexts(canonicalImportPath, importPathContexts, PsiManager.getInstance(project), module);
      }
      log.debug("Resolved to nothing, cannot find context Go Module");
      // A non-null empty set means resolved to nothing, which differs from null.
      return Collections.emptySet();
    }

    // Resolve using all Go Modules of the IDEA module, or not related to that module
    if (module != null) {
      log.debug("Using Go Modules of IDEA module: " + module.getName());
      Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules(module);
      Collection<PsiDirectory> resolvedDirs = innerResolve(importPath, project, vgoModules, log);
      return packagesInDirs(resolvedDirs, module);
    }
    else {
      log.debug("Using all Go Modules as a context");
      // LinkedHashSet drops packages found through several IDEA modules and keeps the modules'
      // iteration order.
      Collection<GoPackage> result = new LinkedHashSet<>();
      for (Module goModule : GoSdkUtil.getGoModules(project)) {
        Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules(goModule);
        // Each directory is wrapped with the IDEA module it was found under, not with the null
        // context module.
        for (PsiDirectory directory : innerResolve(importPath, project, vgoModules, log)) {
          result.addAll(GoPackage.in(directory, goModule));
        }
      }
      return result;
    }
  }

  /**
   * Collects the packages of each directory in order, dropping duplicates.
   */
  private static @NotNull Collection<GoPackage> packagesInDirs(@NotNull Collection<PsiDirectory> resolvedDirs, @Nullable Module module) {
    Collection<GoPackage> result = new LinkedHashSet<>();
    for (PsiDirectory directory : resolvedDirs) {
      result.addAll(GoPackage.in(directory, module));
    }
    return result;
  }

  /**
   * A null or invalid root gives null instead of a lookup.
   */
  private static @Nullable VirtualFile findFileByRelativePath(@Nullable VirtualFile root, @NotNull String relativePath) {
    return root != null && root.isValid() ? root.findFileByRelativePath(relativePath) : null;
  }

  /**
   * A directory context is used directly. For other elements the original file's virtual file is
   * taken, falling back to the view provider's file for in-memory files.
   */
  private static @Nullable VirtualFile getContextFile(@Nullable PsiElement context) {
    if (context instanceof PsiDirectory) return ((PsiDirectory)context).getVirtualFile();
    if (context != null) {
      PsiFile containingFile = CompletionUtil.getOriginalOrSelf(context).getContainingFile();
      VirtualFile virtualFile = containingFile.getVirtualFile();
      return virtualFile != null ? virtualFile : containingFile.getViewProvider().getVirtualFile();
    }
    return null;
  }

  /**
   * Resolves against one context Go Module. The vendor directory comes first in vendoring mode;
   * otherwise dependencies are tried, stopping at the first that adds a directory. Only when
   * nothing matched does it fall back to workspace main modules or the module itself.
   */
  private static @NotNull Collection<PsiDirectory> innerResolve(@NotNull String importPath,
                                                                @NotNull Project project,
                                                                @NotNull VgoModule vgoModule,
                                                                @NotNull MyDebugLogger log) {

    Set<PsiDirectory> result = new LinkedHashSet<>();
    VirtualFile vendor = VgoUtil.isVendoringMode(project) ? getVendor(project, vgoModule, importPath) : null;
    // ContainerUtil.exists stops at the first dependency that returns true. For example, with
    // dependency "example.com/lib" the path "example.com/lib/x" adds lib's root/x and ends the
    // search.
    boolean resolvedInDependencies = vendor != null
                                     ? addDirectory(result, project, findFileByRelativePath(vendor, importPath))
                                     : ContainerUtil.exists(vgoModule.getDependencies(),
                                                            dependency -> resolveInDependency(importPath, dependency, project, result));
    if (!resolvedInDependencies) {
      // A workspace module with a vendor directory tries each main module in turn and stops at the
      // first match; every other case searches only the context module's own tree.
      if (vendor != null && vgoModule instanceof VgoWorkspaceModule) {
        for (VgoDependency mainModule : ((VgoWorkspaceModule)vgoModule).getWorkspace().getMainModules()) {
          if (resolveInDependency(importPath, mainModule, project, result)) break;
        }
      }
      else {
        resolveInDependency(importPath, vgoModule, project, result);
      }
    }

    log.resolveWithContextGoModule(vgoModule, resolvedInDependencies, vendor);
    return result;
  }

  /**
   * Resolves against several Go Modules at once. The modules themselves form the first search
   * group, and each non-vendored module's dependencies form a later group. Every group is searched
   * without stopping, so several directories can come back.
   */
  private static @NotNull Collection<PsiDirectory> innerResolve(@NotNull String importPath,
                                                                @NotNull Project project,
                                                                @NotNull Collection<VgoModule> vgoModules,
                                                                @NotNull MyDebugLogger log) {
    boolean debugEnabled = LOG.isDebugEnabled();
    boolean vendoringMode = VgoUtil.isVendoringMode(project);

    Set<PsiDirectory> result = new LinkedHashSet<>();
    Collection<Collection<VgoDependency>> dependencies = new ArrayList<>();
    // VgoModule is added as a VgoDependency, so the modules' own roots are matched before any
    // dependency.
    dependencies.add(new ArrayList<>(vgoModules));

    for (VgoModule vgoModule : vgoModules) {
      if (debugEnabled) {
        log.debug("Context Go Module: " + vgoModule.getRoot().getPath());
      }

      VirtualFile vendor = vendoringMode ? getVendor(project, vgoModule, importPath) : null;
      if (vendor != null) {
        log.debug("Resolving to vendor");
        addDirectory(result, project, findFileByRelativePath(vendor, importPath));
        // A vendored module contributes only its vendor result; its dependencies are not queued.
        continue;
      }

      log.debug("Adding Go Module's dependencies for future resolve");
      dependencies.add(vgoModule.getDependencies());
    }

    // Unlike the single-module overload, there is no early exit, so matches from every module and
    // dependency are gathered.
    for (Collection<VgoDependency> dependencyGroup : dependencies) {
      for (VgoDependency dependency : dependencyGroup) {
        // Comparing sizes before and after tells the debug trace whether this dependency added a
        // directory; a duplicate directory counts as not resolved.
        int resultsCount = result.size();
        resolveInDependency(importPath, dependency, project, result);
        if (debugEnabled) {
          log.resolveToGoModuleOrDependency(dependency, resultsCount != result.size());
        }
      }
    }

    return result;
  }

  /**
   * Needs an IDEA module to look up the workspace rooted at the go.work file's directory. It
   * returns the directories of the first workspace dependency that matches, and an empty set if no
   * workspace is found.
   */
  private static @NotNull Collection<PsiDirectory> innerResolveFromWorkFile(@NotNull String importPath,
                                                                            @NotNull Project project,
                                                                            @Nullable Module module,
                                                                            @NotNull VirtualFile workFile) {
    if (module == null) return Collections.emptySet();

    VirtualFile workspaceRoot = workFile.getParent();

    VgoWorkspace workspace = VgoModulesRegistry.getInstance(project).findWorkspaceByRoot(module, workspaceRoot);
    if (workspace != null) {
      Set<PsiDirectory> result = new LinkedHashSet<>();
      for (VgoDependency dependency : workspace.getDependencies()) {
        if (resolveInDependency(importPath, dependency, project, result)) {
          return result;
        }
      }
    }

    return Collections.emptySet();
  }

  /**
   * Returns the module's vendor directory unless the import path is equal to or an ancestor of the
   * module's path and no dependency path is equal to or an ancestor of the import path. For
   * example, module "example.com/app" with import "golang.org/x/text" gets the vendor directory.
   */
  private static @Nullable VirtualFile getVendor(@NotNull Project project, @NotNull VgoModule vgoModule, @NotNull String importPath) {
    if (!VfsUtilCore.isEqualOrAncestor(importPath, vgoModule.getImportPath()) ||
        ContainerUtil.exists(vgoModule.getDependencies(), dependency -> VfsUtilCore.isEqualOrAncestor(dependency.getImportPath(), importPath))) {
      return vgoModule.getVendor(project);
    }
    else {
      return null;
    }
  }

  /**
   * Returns true only when a new PSI directory was added. It returns false for a null or invalid
   * file, a non-directory, or a directory already in the set.
   */
  private static boolean addDirectory(@NotNull Set<PsiDirectory> result,
                                      @NotNull Project project,
                                      @Nullable VirtualFile dependencyRoot) {
    if (dependencyRoot == null) return false;
    PsiDirectory directory = dependencyRoot.isValid() ? PsiManager.getInstance(project).findDirectory(dependencyRoot) : null;
    return directory != null && result.add(directory);
  }

  /**
   * Matches the import path against one dependency's import path. For example, dependency
   * "example.com/lib" at root R with import "example.com/lib/util" resolves to R/util;
   * "example.com/library" does not match because the next character must be '/'.
   */
  private static boolean resolveInDependency(@NotNull String importPath,
                                             @NotNull VgoDependency dependency,
                                             @NotNull Project project,
                                             @NotNull Set<PsiDirectory> result) {
    String dependencyPath = dependency.getImportPath();
    // import path is root
    if (importPath.equals(dependencyPath)) {
      return addDirectory(result, project, dependency.getRoot());
    }

    if (startsWithFollowedBy(importPath, dependencyPath, '/')) {
      VirtualFile root = dependency.getRoot();
      String relativePath = importPath.substring(dependencyPath.length() + 1);
      return addDirectory(result, project, findFileByRelativePath(root, relativePath));
    }
    return false;
  }

  private static boolean startsWithFollowedBy(@NotNull String str, @NotNull String prefix, char nextChar) {
    int prefixLength = prefix.length();
    // The length check keeps charAt in range when str equals prefix, which the exact-match branch
    // of the caller handles instead.
    return str.startsWith(prefix) && str.length() > prefixLength && str.charAt(prefixLength) == nextChar;
  }

  /**
   * Resolves one segment of an import reference. The first segment of a non-relative import is
   * tried in the SDK, then the Go Module of the file resolves the path prefix up to this segment.
   * Files without a Go Module get null inside the SDK and an empty array elsewhere.
   */
  @Override
  public ResolveResult @Nullable [] resolve(@NotNull GoImportReference reference) {
    Project project = reference.getElement().getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    final Module module = GoUtil.module(reference.getElement());
    // resolves FIRST part of import ref in to SDK
    if (reference.isFirst() && !((GoImportReferenceSet)reference.getFileReferenceSet()).isRelativeImport()) {
      VirtualFile fileInSdk = findFileByRelativePath(GoSdkService.getInstance(project).getSdk(module).getSrcDir(),
                                                     reference.getCanonicalText());
      if (fileInSdk != null) {
        return createResults(project, fileInSdk);
      }
    }

    // Completion copies are mapped to the original file so the Go Module lookup sees the real
    // file.
    VirtualFile contextFile = CompletionUtil.getOriginalOrSelf(reference.getElement()).getContainingFile().getVirtualFile();
    Pair.NonNull<VgoModule, VgoDependency> modules = VgoUtil.findModuleAndDependencyOfFile(project, module, contextFile);
    if (modules == null) {
      return GoSdkUtil.isInSdk(project, module, reference.getElement().getContainingFile().getVirtualFile()) ? null : ResolveResult.EMPTY_ARRAY;
    }

    Collection<PsiDirectory> directories = innerResolve(getImportPath(reference), project, modules.first, MyDebugLogger.DISABLED);
    if (!directories.isEmpty()) return PsiElementResolveResult.createResults(directories);

    // An unresolved first segment is an empty array, while later segments return null.
    return reference.isFirst() ? ResolveResult.EMPTY_ARRAY : null;
  }

  @Override
  public @NotNull ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module) {
    // When integration is on, canonical import paths are reported unsupported; otherwise the
    // answer is left UNSURE.
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }

  @Override
  public @NotNull ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    // Same rule as for canonical paths: NO with integration on, UNSURE with it off.
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }

  /**
   * With no IDEA module there are no fixes. A file outside any Go Module gets the add-to-workspace
   * fix, or none if createFix gives null; a file inside one gets a sync-dependency fix for that
   * module.
   */
  @Override
  public @Nullable List<@NotNull LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    PsiElement element = reference.getElement();
    Project project = element.getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    final Module module = GoUtil.module(element);
    if (module == null) return Collections.emptyList();

    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;

    VgoModule vgoModule = VgoModulesRegistry.getInstance(project).findVgoModule(module, virtualFile);
    return vgoModule == null
           ? ContainerUtil.createMaybeSingletonList(VgoAddModuleToWorkspaceFix.createFix(module, virtualFile))
           : Collections.singletonList(new VgoSyncDependencyFix(module.getProject(), vgoModule));
  }

  @Override
  public @Nullable List<NotificationAction> getInstallPackageActions(@NotNull String importPath,
                                                                     @NotNull Project project,
                                                                     @NotNull Notification notification) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    // Each action expires the notification before acting, so it cannot be clicked twice.
    NotificationAction installAsToolAction = NotificationAction.createSimple(
      GoBundle.message("go.notification.install.as.tool.action.text"), () -> {
        notification.expire();
        GoGetPackageUtil.installTool(project, null, null, importPath);
      });
    // The action list depends on the module count: zero gives only the tool install, one adds the
    // path to that module directly, and several open a chooser dialog.
    Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules();
    if (vgoModules.isEmpty()) {
      return Collections.singletonList(installAsToolAction);
    }
    else if (vgoModules.size() == 1) {
      return Arrays.asList(
        NotificationAction.createSimple(GoBundle.message("go.notification.add.to.module.action.text"), () -> {
          notification.expire();
          VgoModule vgoModule = vgoModules.iterator().next();
          VgoUtil.addDependencyToGoMod(importPath, project, vgoModule);
        }),
        installAsToolAction);
    }
    else {
      return Arrays.asList(
        NotificationAction.createSimple(GoBundle.message("go.notification.add.to.module.action.text") + "...", () -> {
          notification.expire();
          VgoChooseModuleDialog dialog = new VgoChooseModuleDialog(project, vgoModules);
          if (dialog.showAndGet()) {
            // Every module selected in the dialog gets the dependency; cancelling adds nothing.
            for (VgoModule m : dialog.getSelectedModules()) {
              VgoUtil.addDependencyToGoMod(importPath, project, m);
            }
          }
        }),
        installAsToolAction);
    }
  }

  /**
   * Returns an empty array when the file is null or has no PSI directory.
   */
  private static ResolveResult @NotNull [] createResults(@NotNull Project project, @Nullable VirtualFile directory) {
    PsiDirectory psiDirectory = directory != null ? PsiManager.getInstance(project).findDirectory(directory) : null;
    return psiDirectory != null ? PsiElementResolveResult.createResults(psiDirectory) : ResolveResult.EMPTY_ARRAY;
  }

  /**
   * Joins the canonical texts of segments up to and including this reference's index with '/'. For
   * example, "a/b/c" with the reference at index 1 gives "a/b".
   */
  private static @NotNull String getImportPath(@NotNull GoImportReference reference) {
    StringBuilder importPath = new StringBuilder();
    for (FileReference fileReference : reference.getFileReferenceSet().getAllReferences()) {
      if (fileReference.getIndex() > reference.getIndex()) continue;
      if (fileReference.getIndex() > 0) {
        importPath.append('/');
      }
      importPath.append(fileReference.getCanonicalText());
    }
    return importPath.toString();
  }

  /**
   * Buffers one resolve's trace and writes it as a single debug message in resolveFinished. The
   * shared DISABLED instance never appends, so it can be reused across threads.
   */
  private static class MyDebugLogger {
    private final StringBuilder myBuffer = new StringBuilder();
    private final boolean myDisabled;

    static final MyDebugLogger DISABLED = new MyDebugLogger(true);

    private MyDebugLogger(boolean disabled) {
      myDisabled = disabled;
    }

    void resolveStarted(@NotNull String importPath, @NotNull UserDataHolder context) {
      if (isDisabled()) return;

      myBuffer
        .append("Resolve started").append('\n')
        .append("Import path: ").append(importPath).append('\n');

      // Only GoFile holders print a path; a missing virtual file prints "null".
      if (context instanceof GoFile) {
        String path = Optional.ofNullable(((GoFile)context).getVirtualFile()).map(VirtualFile::getPath).orElse("null");
        myBuffer.append("Context file: ").append(path).append('\n');
      }

      if (context instanceof Module) {
        myBuffer.append("Context module: ").append(((Module)context).getName()).append('\n');
      }
    }

    void debug(@NotNull String message) {
      if (isDisabled()) return;
      myBuffer.append(message).append('\n');
    }

    void resolveWithContextGoModule(@NotNull VgoModule vgoModule,
                                    boolean resolvedToVendorOrDependency,
                                    @Nullable VirtualFile vendor) {
      if (isDisabled()) return;

      myBuffer.append("Context Go Module: ").append(vgoModule.getRoot().getPath()).append('\n');
      if (resolvedToVendorOrDependency) {
        if (vendor != null) {
          myBuffer.append("Resolved to vendor").append('\n');
        }
        else {
          myBuffer.append("Resolved to context Go Module's dependency").append('\n');
        }
      }
      else {
        // Not resolved to vendor or dependencies of the context Go Module
        myBuffer.append("Resolving to context Go Module itself").append('\n');
      }
    }

    /**
     * Only dependencies that added a directory are recorded, named by root path or, without a
     * root, by import path.
     */
    void resolveToGoModuleOrDependency(@NotNull VgoDependency moduleOrDependency, boolean resolved) {
      if (isDisabled()) return;

      if (resolved) {
        String dependencyText = Optional.ofNullable(moduleOrDependency.getRoot()).map(VirtualFile::getPath).orElse(moduleOrDependency.getImportPath());
        myBuffer.append("Resolved to Go Module or dependency: ").append(dependencyText).append('\n');
      }
    }

    void resolveFinished(@Nullable Collection<GoPackage> result) {
      if (isDisabled()) return;

      if (result == null) {
        myBuffer.append("Resolve result: null").append('\n');
      }
      else if (result.isEmpty()) {
        myBuffer.append("Resolve result: no results").append('\n');
      }
      else {
        myBuffer.append("Resolve result:").append('\n');
        for (GoPackage aPackage : result) {
          myBuffer.append(aPackage.toString()).append('\n');
        }
      }

      // trim drops the trailing newline of the last buffered line.
      LOG.debug(myBuffer.toString().trim());
    }

    private boolean isDisabled() {
      // Debug logging switched off at runtime also silences enabled loggers, so no buffer work is
      // done.
      return myDisabled || !LOG.isDebugEnabled();
    }
  }
}
