/*
 * Schedules changes to project roots and the vgo workspace model. updateLibraries wraps a roots
 * change in a write action that runs later on the UI thread, then runs an optional callback. When
 * the registry flag is off or headless runs are synchronous, a shared flag stops nested roots
 * changes and forces a total rescan. updateProjectModel runs the caller's runnable and then a
 * VgoWorkspaceModelUpdater update, on a pooled thread or inline in unit-test mode, and reports
 * completion to a diagnostic tracker. Both methods return early for a disposed project and check
 * disposal again when the deferred work runs.
 */
package com.selradex;

import com.selradex.project.GoActivityKey;
import com.selradex.vgo.project.workspaceModel.VgoWorkspaceModelUpdater;
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.platform.backend.observation.TrackingUtil;
import com.intellij.util.ModalityUiUtil;
import com.intellij.util.TimeoutUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoLibrariesUtil {
  private static final Logger LOG = Logger.getInstance(GoLibrariesUtil.class);

  /**
   * Shared by every project and true while a roots change started by the guarded path is running,
   * so a re-entrant call applies its change inside the outer one.
   */
  private static final AtomicBoolean myRootsChangeInProgress = new AtomicBoolean();

  public static void updateLibraries(@NotNull Project project,
                                     @NotNull RootsChangeRescanningInfo info,
                                     @NotNull Runnable changeRoots,
                                     @Nullable Runnable afterCallback) {
    if (project.isDisposed()) return;

    // The Throwable is passed only to record the caller's stack in the debug log.
    LOG.debug("Libraries update requested", new Throwable());
    Application application = ApplicationManager.getApplication();
    // True only in a headless environment that does not keep tasks asynchronous; it selects the
    // guarded path and the immediate-if-possible invocation below.
    boolean runSynchronouslyInHeadlessMode = application.isHeadlessEnvironment() && !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode();
    Runnable runnable;
    // The flag defaults to false, so the guarded branch is used unless the registry key is set.
    if (Registry.is("use.dependencies.cache.service", false) && !runSynchronouslyInHeadlessMode) {
      runnable = () -> {
        // The project can be disposed between scheduling and running, so disposal is checked again
        // here.
        if (!project.isDisposed()) {
          WriteAction.run(() -> ProjectRootManagerEx.getInstanceEx(project).makeRootsChange(changeRoots, info));
          if (afterCallback != null) {
            afterCallback.run();
          }
        }
      };
    }
    else {
      runnable = () -> {
        if (!project.isDisposed()) {
          WriteAction.run(() -> {
            // getAndSet reads and claims the flag in one step: an outer call sees false and sets
            // true, and a nested call sees true and only runs changeRoots.
            boolean inProgressAlreadyDoingChange = myRootsChangeInProgress.getAndSet(true);
            try {
              if (inProgressAlreadyDoingChange) {
                // A roots change is already running: apply the change inside it instead of starting a nested one.
                changeRoots.run();
              }
              else {
                ProjectRootManagerEx.getInstanceEx(project).makeRootsChange(changeRoots, RootsChangeRescanningInfo.TOTAL_RESCAN);
              }
            }
            finally {
              // Restores the previous value instead of false, so a nested call leaves the flag
              // true for the outer change.
              myRootsChangeInProgress.set(inProgressAlreadyDoingChange);
            }
          });
          if (afterCallback != null) {
            afterCallback.run();
          }
        }
      };
    }
    TrackingUtil.trackActivity(project, GoActivityKey.INSTANCE, () -> {
      if (runSynchronouslyInHeadlessMode) {
        // Runs at once when already on the UI thread, otherwise queues the work with the default
        // modality.
        ModalityUiUtil.invokeLaterIfNeeded(ModalityState.defaultModalityState(), runnable);
      }
      else {
        application.invokeLater(runnable);
      }
    });
  }

  public static void updateProjectModel(@NotNull Project project, @NotNull Runnable changeRoots) {
    if (project.isDisposed()) return;
    final ProjectInitializationDiagnosticService.ActivityTracker activityTracker =
      ProjectInitializationDiagnosticService.registerTracker(project, "GoLibrariesUtil.updateProjectModel");
    LOG.debug("Project model update requested", new Throwable());
    Application application = ApplicationManager.getApplication();
    Runnable runnable = () -> {
      if (project.isDisposed()) {
        // The tracker is finished even when the project is disposed, so each path closes it.
        activityTracker.activityFinished();
        return;
      }
      try {
        changeRoots.run();
        // The update runs after changeRoots so it sees the changed roots, and only its duration is
        // logged.
        long updateTime = TimeoutUtil.measureExecutionTime(() -> (new VgoWorkspaceModelUpdater(project)).update());
        LOG.debug("VgoWorkspaceModelUpdater.update time: ", updateTime);
      } finally {
        activityTracker.activityFinished();
      }
    };
    // In unit-test mode the work runs inline, so its effects are visible when this method returns.
    if (application.isUnitTestMode()) {
      runnable.run();
    } else {
      application.executeOnPooledThread(runnable);
    }
  }
}
