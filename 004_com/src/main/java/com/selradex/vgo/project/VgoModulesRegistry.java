/*
 * Holds, per IDE module, the Go modules found at each root directory and the workspaces derived
 * from them, and counts every change as a modification tracker. updateModules applies partial
 * changes and updateAllModules a full replacement; each is applied only when it differs from the
 * stored state, inside a project model update that runs after an asynchronous refresh of the
 * dependencies root where possible. restoreModules installs a map directly and marks the state as
 * restored. Readers and writers synchronize on the registry, and a cached sorted list serves the
 * case of a single IDE module.
 */
package com.selradex.vgo.project;

import com.selradex.GoLibrariesUtil;
import com.selradex.project.GoActivityKey;
import com.selradex.vgo.VgoRootToModule;
import com.selradex.vgo.VgoStatusTracker;
import com.selradex.vgo.VgoUtil;
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.backend.observation.TrackingUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service(Service.Level.PROJECT)
public final class VgoModulesRegistry extends SimpleModificationTracker {
  private static final Comparator<VgoModule> VGO_MODULE_COMPARATOR = Comparator.comparing(VgoModule::getImportPath);

  @NotNull
  private final Project myProject;
  @NotNull
  private final Map<Module, Map<VirtualFile, VgoModule>> myModules = new HashMap<>(1);
  @NotNull
  private final Map<Module, Map<VirtualFile, VgoWorkspace>> myWorkspaces = new HashMap<>(1);
  /**
   * Sorted snapshot, filled only while exactly one IDE module is registered; the registry replaces
   * it on each update rather than editing it.
   */
  @NotNull
  private volatile List<VgoModule> mySortedVgoModulesList = new ArrayList<>();
  /**
   * True after restoreModules, and reset by every updateModules call that reaches its end, whether
   * or not anything changed.
   */
  private volatile boolean myRestoredFromEntities = false;

  public VgoModulesRegistry(@NotNull Project project) {
    myProject = project;
  }

  public static VgoModulesRegistry getInstance(@NotNull Project project) {
    return project.getService(VgoModulesRegistry.class);
  }

  @NotNull
  public synchronized Collection<VgoModule> getModules() {
    // With one IDE module the cached list is returned; otherwise the Go modules of all IDE modules
    // are merged, sorted and deduplicated into a new set.
    if (myModules.size() == 1) {
      return mySortedVgoModulesList;
    }
    else {
      return StreamEx.ofValues(myModules)
        .flatMap(m -> m.values().stream())
        .sorted(VGO_MODULE_COMPARATOR)
        .toCollection(LinkedHashSet::new);
    }
  }

  @NotNull
  public synchronized Collection<VgoModule> getModules(@NotNull Module module) {
    // With a single registered IDE module the cached list is returned whatever module is asked
    // for; otherwise an unknown module gives an empty list.
    if (myModules.size() == 1) return mySortedVgoModulesList;
    Map<VirtualFile, VgoModule> map = myModules.getOrDefault(module, Collections.emptyMap());
    return StreamEx.ofValues(map).sorted(VGO_MODULE_COMPARATOR).toList();
  }

  @Nullable
  public synchronized VgoModule findVgoModuleByRoot(@NotNull Module module, @NotNull VirtualFile vgoModuleRoot) {
    Map<VirtualFile, VgoModule> map = myModules.get(module);
    return map != null ? map.get(vgoModuleRoot) : null;
  }
  
  @Nullable
  public synchronized VgoWorkspace findWorkspaceByRoot(@NotNull Module module, @NotNull VirtualFile workspaceRoot) {
    Map<VirtualFile, VgoWorkspace> map = myWorkspaces.get(module);
    return map != null ? map.get(workspaceRoot) : null;
  }
  
  @Nullable
  public VgoModule findVgoModule(@NotNull Module module, @Nullable VirtualFile contextFile) {
    VirtualFile vgoModuleRoot = VgoUtil.findModuleRootSkippingVendor(module, contextFile);
    if (vgoModuleRoot == null) return null;
    return findVgoModuleByRoot(module, vgoModuleRoot);
  }

  @Nullable
  public VgoModuleOrWorkspace findVgoModuleOrWorkspace(@NotNull Module module, @NotNull VirtualFile file) {
    // A go.work file resolves to the workspace rooted at its parent directory; any other file
    // resolves to the Go module enclosing it, skipping vendor directories.
    return "go.work".equals(file.getName()) ? findWorkspaceByRoot(module, file.getParent()) : findVgoModule(module, file);
  }

  public synchronized void updateModules(@NotNull Module module, @NotNull Collection<VgoRootToModule> vgoModules) {
    if (module.isDisposed()) {
      myModules.remove(module);
      myWorkspaces.remove(module);
      updateSortedVgoModulesList();
      incModificationCount();
      return;
    }

    Map<VirtualFile, VgoModule> existingModules = myModules.computeIfAbsent(module, __ -> new HashMap<>());

    boolean modified = ContainerUtil.or(vgoModules, vgoModule -> {
      VgoModule existingModule = existingModules.get(vgoModule.getRoot());
      // An entry counts as a change when its module differs from the stored one; for example, a
      // null module at a root with nothing stored compares equal and changes nothing.
      return !Comparing.equal(vgoModule.getModule(), existingModule);
    });

    if (modified) {
      VgoStatusTracker.LOG.debug("Updating modules in registry: " + vgoModules);
      // The edit is deferred into the project model update, which may run asynchronously;
      // changeRoots takes the lock again at that point and edits the map created above in place.
      updateModuleDependencies(module, () -> changeRoots(module, vgoModules, existingModules));
    }
    
    myRestoredFromEntities = false;
  }

  private synchronized void changeRoots(@NotNull Module module,
                                        @NotNull Collection<VgoRootToModule> vgoModules,
                                        @NotNull Map<VirtualFile, VgoModule> existingModules) {
    for (VgoRootToModule vgoModule : vgoModules) {
      if (vgoModule.getModule() != null) {
        existingModules.put(vgoModule.getRoot(), vgoModule.getModule());
      }
      else {
        existingModules.remove(vgoModule.getRoot());
      }
    }
    recalculateWorkspaces(module);
    updateSortedVgoModulesList();
    incModificationCount();
  }
  
  private void recalculateWorkspaces(@NotNull Module module) {
    Map<VirtualFile, VgoModule> vgoModules = myModules.get(module);
    if (vgoModules == null) return;
    Map<VirtualFile, VgoWorkspace> workspaces = new HashMap<>();
    for (VgoModule vgoModule : vgoModules.values()) {
      if (vgoModule instanceof VgoWorkspaceModule) {
        VgoWorkspace workspace = ((VgoWorkspaceModule)vgoModule).getWorkspace();
        workspaces.put(workspace.getRoot(), workspace);
      }
    }
    myWorkspaces.put(module, workspaces);
  }

  public synchronized void updateAllModules(@NotNull Module module, @NotNull Collection<VgoRootToModule> vgoModules) {
    if (module.isDisposed()) {
      myModules.remove(module);
      myWorkspaces.remove(module);
      updateSortedVgoModulesList();
      incModificationCount();
      return;
    }

    // Keeps only entries with a non-null module, so roots mapped to null simply disappear from the
    // replacement map.
    Map<VirtualFile, VgoModule> newModules = new HashMap<>(ContainerUtil.map2MapNotNull(vgoModules, pair -> pair.getModule() != null ? pair : null));

    // A missing entry is null and never equal, so even an empty map for an unregistered IDE module
    // triggers an update and registers it.
    if (!newModules.equals(myModules.get(module))) {
      VgoStatusTracker.LOG.debug("Updating all modules in registry: " + vgoModules);
      updateModuleDependencies(module, () -> changeRoots(module, newModules));
    }
  }

  public void restoreModules(@NotNull Module module, @NotNull Map<VirtualFile, VgoModule> newModules) {
    changeRoots(module, newModules);
    // Set after the roots change, which here happens without the project model update or refresh
    // used by the two update methods.
    myRestoredFromEntities = true;
  }

  private synchronized void changeRoots(@NotNull Module module, @NotNull Map<VirtualFile, VgoModule> newModules) {
    myModules.put(module, newModules);
    recalculateWorkspaces(module);
    updateSortedVgoModulesList();
    incModificationCount();
  }

  private void updateModuleDependencies(@NotNull Module module, Runnable runnable) {
    Runnable changeRoots = runnable;
    VirtualFile dependenciesRoot = VgoUtil.getDependenciesRoot(myProject, module);
    ProjectInitializationDiagnosticService.ActivityTracker activityTracker =
      ProjectInitializationDiagnosticService.registerTracker(myProject, "VgoModulesRegistry.updateModuleDependencies");
    // Refreshes the dependencies root asynchronously unless there is none or the IDE is headless
    // with tasks kept synchronous; in those cases the model is updated directly on this thread.
    if (dependenciesRoot != null &&
        (!ApplicationManager.getApplication().isHeadlessEnvironment() 
         || CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode())) {
      dependenciesRoot.refresh(true, true, () -> {
        // Track the project model update after the async refresh as a Go activity
        TrackingUtil.trackActivity(myProject, GoActivityKey.INSTANCE, () -> GoLibrariesUtil.updateProjectModel(myProject, changeRoots));
        // The tracker is finished only after the deferred model update, so diagnostics cover the
        // whole refresh.
        activityTracker.activityFinished();
      });
    }
    else {
      GoLibrariesUtil.updateProjectModel(myProject, changeRoots);
      activityTracker.activityFinished();
    }
  }

  public boolean isRestoredFromEntities() {
    return myRestoredFromEntities;
  }

  private void updateSortedVgoModulesList() {
    List<VgoModule> updatedList = new ArrayList<>();
    // With zero or several IDE modules the list stays empty, and getModules computes its result on
    // demand instead.
    if (myModules.size() == 1) {
      for (Map<VirtualFile, VgoModule> map : myModules.values()) {
        updatedList.addAll(map.values());
      }
      updatedList.sort(VGO_MODULE_COMPARATOR); 
    }
    mySortedVgoModulesList = updatedList;
  }
}
