// Stand-in for the host platform: only what this project calls.
package com.intellij.configurationStore.defaults;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Restores the default settings: runs the restorers registered here (the settings store is not rebuilt). */
public final class DefaultSettingsHelper {
  private static final List<Consumer<Project>> RESTORERS = new CopyOnWriteArrayList<>();

  private DefaultSettingsHelper() {
  }

  public static void addRestorer(Consumer<Project> restorer) {
    RESTORERS.add(restorer);
  }

  public static void restoreDefaultSettings(Project project) {
    for (Consumer<Project> restorer : RESTORERS) {
      restorer.accept(project);
    }
  }
}
