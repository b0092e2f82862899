// Stand-in for the host platform: only what this project calls.
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.util.Pair;

import java.util.List;

@FunctionalInterface
public interface TaskConfigurationListener {
  void configurationChanged(boolean hasEnabledWatchers, List<Pair<TaskOptions, Boolean>> tasks);
}
