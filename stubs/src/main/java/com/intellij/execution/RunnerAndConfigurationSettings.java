// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;

/** A run configuration as the run manager keeps it. */
public interface RunnerAndConfigurationSettings {
  RunConfiguration getConfiguration();

  default String getName() { return getConfiguration().getName(); }
}
