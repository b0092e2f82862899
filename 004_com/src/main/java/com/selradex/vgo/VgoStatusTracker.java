package com.selradex.vgo;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.vendor.GoVendorDirectoriesCollector;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Keeps the Go modules of one IDE module up to date: it asks the module info provider about the
 * go.mod and go.work files of the module and hands what it finds to the modules registry.
 */
public final class VgoStatusTracker implements Disposable {
  public static final Logger LOG = Logger.getInstance("#com.selradex.vgo.go-modules-status");

  @NotNull public final Module myModule;
  /** The updates of this module's Go modules that are running, and how the last ones ended. */
  @NotNull public final VgoUpdateProgressManager myUpdateProgressManager = new VgoUpdateProgressManager();
  private volatile boolean myDisposed;

  public VgoStatusTracker(@NotNull Module module) {
    myModule = module;
  }

  /**
   * The key of an update of the given settings files: the same files give the same key.
   */
  @NotNull
  public static String getTaskKey(@NotNull Collection<String> settingsFilePaths) {
    return "go.vgo.modules.status.task:" + String.join(",", new TreeSet<>(settingsFilePaths));
  }

  /**
   * Updates the modules of the given go.mod/go.work files; the other modules of the registry stay.
   */
  @NotNull
  public Promise<Collection<VgoRootToModule>> scheduleUpdatingDependencies(@NotNull Collection<VirtualFile> settingsFiles) {
    return update(settingsFiles, false);
  }

  /**
   * Looks for every go.mod and go.work of the module and replaces its modules in the registry by
   * what is found.
   */
  @NotNull
  public Promise<Collection<VgoRootToModule>> scheduleUpdatingAllDependencies() {
    return update(findAllGoModAndGoWorkFiles(), true);
  }

  @NotNull
  private Promise<Collection<VgoRootToModule>> update(@NotNull Collection<VirtualFile> settingsFiles, boolean updateAllModules) {
    if (myDisposed || myModule.isDisposed()) return Promises.resolvedPromise(Collections.emptyList());
    LOG.debug("Updating Go modules of " + myModule.getName() + ": " + settingsFiles);
    return VgoModuleInfoProvider.getInstance().getInfos(settingsFiles, myModule, null).then(vgoModules -> {
      if (myDisposed) return vgoModules;
      VgoModulesRegistry registry = VgoModulesRegistry.getInstance(myModule.getProject());
      if (updateAllModules) {
        registry.updateAllModules(myModule, vgoModules);
      }
      else {
        registry.updateModules(myModule, vgoModules);
      }
      afterDependenciesUpdate(vgoModules, true);
      return vgoModules;
    });
  }

  /**
   * Called once the registry holds the modules found; vendor folders may have come or gone with
   * them, so they are looked for again when asked to.
   */
  public void afterDependenciesUpdate(@NotNull Collection<VgoRootToModule> vgoModules, boolean recalculateVendorDirectories) {
    LOG.debug("Go modules updated: " + vgoModules);
    Project project = myModule.getProject();
    if (recalculateVendorDirectories && !project.isDisposed()) {
      GoVendorDirectoriesCollector.getInstance(project).requestVendorDirectoriesRecalculation();
    }
  }

  /**
   * The go.mod files under the content roots of the module, and its go.work files where the SDK
   * knows workspaces (or no SDK is set); vendor folders are not looked into.
   */
  @NotNull
  public List<VirtualFile> findAllGoModAndGoWorkFiles() {
    GoSdk sdk = GoSdkService.getInstance(myModule.getProject()).getSdk(myModule);
    boolean findGoWorkFiles = sdk == GoSdk.NULL || sdk.supportsWorkspaceMode();
    List<VirtualFile> result = new ArrayList<>();
    ApplicationManager.getApplication().runReadAction((Computable<Boolean>)() -> {
      for (VirtualFile root : ModuleRootManager.getInstance(myModule).getContentRoots()) {
        VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>(VirtualFileVisitor.NO_FOLLOW_SYMLINKS) {
          @Override
          public boolean visitFile(@NotNull VirtualFile file) {
            if (file.isDirectory()) return !"vendor".equals(file.getName());
            if (VgoUtil.isGoModFile(file) || findGoWorkFiles && VgoUtil.isGoWorkFile(file)) result.add(file);
            return true;
          }
        });
      }
      return true;
    });
    return result;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
  }
}
