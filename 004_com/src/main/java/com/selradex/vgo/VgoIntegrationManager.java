package com.selradex.vgo;

import com.selradex.project.GoModuleSettings;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.workspaceModel.VgoWorkspaceModelAsyncChangeListener;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.ui.EditorNotifications;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.CoroutineScope;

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

  /**
   * Sets {@link #GOPROXY_MISSING} on the project when what a failed go command printed tells that it could not connect
   * to the module proxy or to a module's own server (go prints the dial error, e.g. {@code dial tcp 127.0.0.1:9: connect:
   * connection refused}, {@code dial tcp: lookup proxy.example on ...: no such host}).
   */
  public static void noteUnreachableProxy(@NotNull Project project, @NotNull String output) {
    if (!output.contains("dial tcp")) return;
    GOPROXY_MISSING.set(project, true);
    EditorNotifications.getInstance(project).updateAllNotifications();
  }

  @NotNull private final Project myProject;
  @NotNull private final Map<Module, VgoStatusTracker> myTrackers = new ConcurrentHashMap<>();

  public VgoIntegrationManager(@NotNull Project project, @NotNull CoroutineScope cs) {
    myProject = project;
    // IDE modules that come or go later are tracked or forgotten as the workspace model tells
    new VgoWorkspaceModelAsyncChangeListener(project, cs).subscribe();
    // a module is tracked once it has Go support and forgotten when it loses it
    project.getMessageBus().connect(this).subscribe(GoModuleSettings.GO_SUPPORT_TOPIC, (module, isBatchUpdate) -> {
      if (GoModuleSettings.getInstance(module).isGoSupportEnabled()) {
        trackModule(module);
      }
      else {
        untrackModule(module);
      }
    });
    // the go command of another SDK may see other modules
    project.getMessageBus().connect(this).subscribe(GoSdkService.SDK_TOPIC, () -> myTrackers.values().forEach(VgoStatusTracker::scheduleUpdatingAllDependencies));
    // turning the integration on tracks the Go modules, turning it off forgets them
    project.getMessageBus().connect(this).subscribe(VgoProjectSettings.VGO_INTEGRATION_TOPIC, () -> {
      if (VgoProjectSettings.getInstance(myProject).isIntegrationEnabled()) {
        trackGoModules();
      }
      else {
        myTrackers.keySet().forEach(this::untrackModule);
      }
    });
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
   * Tracks every IDE module with Go support.
   */
  public void trackGoModules() {
    if (myProject.isDisposed()) return;
    for (Module module : GoSdkUtil.getGoModules(myProject)) {
      trackModule(module);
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

  /**
   * Tracks the Go modules of a project once it is open.
   */
  static final class Starter implements StartupActivity.DumbAware {
    @Override
    public void runActivity(@NotNull Project project) {
      getInstance(project).trackGoModules();
    }
  }
}
