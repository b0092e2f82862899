// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;

/** Sets a project up for a run from the command line, before the host carries out the command. */
public interface CommandLineInspectionProjectConfigurator {
  String getName();

  default String getDescription() { return getName(); }

  default boolean isApplicable(ConfiguratorContext context) { return true; }

  default void configureEnvironment(ConfiguratorContext context) { }

  default void configureProject(Project project, ConfiguratorContext context) { }

  /** What a configurator is handed: where the project is and where to report. */
  interface ConfiguratorContext {
    Path getProjectPath();

    Logger getLogger();
  }

  /** Reports to the console of the command-line run. */
  interface Logger {
    void reportMessage(int minVerboseLevel, String message);

    default void logError(String message) { reportMessage(0, message); }

    default void logError(Throwable error) { reportMessage(0, String.valueOf(error)); }
  }
}
