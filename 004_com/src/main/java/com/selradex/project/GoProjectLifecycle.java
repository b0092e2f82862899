/*
 * Defers actions until a Go project is ready to work with, using two user-data flags on the
 * project and message bus topics. fireProjectSetupStartEvent marks a project as newly set up, and
 * fireProjectSetupFinishEvent marks completion and broadcasts it. runWhenProjectSetupFinished
 * chooses among three cases. For a project not marked new, it waits for a Go module. For a new
 * project already finished, it queues the action on the UI thread. Otherwise it registers a
 * one-shot listener for the finish event.
 */
package com.selradex.project;

import com.selradex.GoPluginDisposable;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBusConnection;

import org.jetbrains.annotations.NotNull;

public final class GoProjectLifecycle {
  private static final Key<Boolean> IS_NEW_PROJECT = Key.create("GO_IS_NEW_PROJECT");
  private static final Key<Boolean> SETUP_FINISHED = Key.create("GO_SETUP_FINISHED");

  public static void runWhenProjectSetupFinished(@NotNull Project project, @NotNull Runnable action) {
    // Comparing with != Boolean.TRUE treats an unset flag (null) the same as false.
    if (project.getUserData(IS_NEW_PROJECT) != Boolean.TRUE) {
      runWhenGoModuleAppeared(project, action);
    }
    else if (project.getUserData(SETUP_FINISHED) == Boolean.TRUE) {
      ApplicationManager.getApplication().invokeLater(action);
    }
    else {
      // The connection is bound to the plugin disposable, so a listener whose event never comes is
      // released with the plugin rather than leaking.
      MessageBusConnection connection = project.getMessageBus().connect(GoPluginDisposable.getInstance(project));
      connection.subscribe(GoProjectLifecycleListener.TOPIC, __ -> {
        // Disconnecting before scheduling ensures a repeated finish event cannot queue the action
        // twice.
        connection.disconnect();
        ApplicationManager.getApplication().invokeLater(action);
      });
    }
  }

  /**
   * The action can run synchronously on the caller's thread. If no Go module exists yet, it runs on
   * the first GO_SUPPORT_TOPIC event that finds one.
   */
  static void runWhenGoModuleAppeared(@NotNull Project project, @NotNull Runnable action) {
    if (!GoSdkUtil.getGoModules(project).isEmpty()) {
      action.run();
    }
    else {
      MessageBusConnection connection = project.getMessageBus().connect(GoPluginDisposable.getInstance(project));
      connection.subscribe(GoModuleSettings.GO_SUPPORT_TOPIC, (m, isBatchUpdate) -> {
        // Events arriving while there are still no Go modules are ignored and the connection stays
        // open for the next one.
        if (!GoSdkUtil.getGoModules(project).isEmpty()) {
          connection.disconnect();
          action.run();
        }
      });
    }
  }

  public static void fireProjectSetupStartEvent(@NotNull UserDataHolder project) {
    project.putUserData(IS_NEW_PROJECT, Boolean.TRUE);
  }

  public static void fireProjectSetupFinishEvent(@NotNull Project project) {
    // The flag is set before publishing, so a call made during or after the broadcast takes the
    // invokeLater branch instead of subscribing.
    project.putUserData(SETUP_FINISHED, Boolean.TRUE);
    project.getMessageBus().syncPublisher(GoProjectLifecycleListener.TOPIC).setupFinished(project);
  }
}
