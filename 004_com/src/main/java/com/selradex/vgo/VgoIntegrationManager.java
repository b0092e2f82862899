package com.selradex.vgo;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Go modules integration of a project: one status tracker per tracked IDE module, made when
 * the module is tracked, disposed when it is untracked.
 */
@Service(Service.Level.PROJECT)
public final class VgoIntegrationManager implements Disposable {
  /**
   * Set on the project when a go command could not reach a module proxy.
   */
  public static final Key<Boolean> GOPROXY_MISSING = Key.create("go.vgo.goproxy.missing");

  @NotNull private final Project myProject;
  @NotNull private final Map<Module, VgoStatusTracker> myTrackers = new ConcurrentHashMap<>();

  public VgoIntegrationManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static VgoIntegrationManager getInstance(@NotNull Project project) {
    return project.getService(VgoIntegrationManager.class);
  }

  @Nullable
  public VgoStatusTracker getTracker(@NotNull Module module) {
    return myTrackers.get(module);
  }

  /**
   * Starts tracking the module (once) and looks for all its Go modules; nothing happens while the
   * integration is turned off.
   */
  public void trackModule(@NotNull Module module) {
    if (myProject.isDisposed() || module.isDisposed()) return;
    if (!VgoProjectSettings.getInstance(myProject).isIntegrationEnabled()) return;
    boolean[] created = {false};
    VgoStatusTracker tracker = myTrackers.computeIfAbsent(module, m -> {
      created[0] = true;
      VgoStatusTracker newTracker = new VgoStatusTracker(m);
      Disposer.register(this, newTracker);
      return newTracker;
    });
    if (created[0]) {
      tracker.scheduleUpdatingAllDependencies();
    }
  }

  /**
   * Stops tracking the module; its Go modules leave the registry.
   */
  public void untrackModule(@NotNull Module module) {
    VgoStatusTracker tracker = myTrackers.remove(module);
    if (tracker == null) return;
    Disposer.dispose(tracker);
    if (!myProject.isDisposed()) {
      VgoModulesRegistry.getInstance(myProject).updateAllModules(module, Collections.emptyList());
    }
  }

  @Override
  public void dispose() {
    myTrackers.clear();
  }
}
