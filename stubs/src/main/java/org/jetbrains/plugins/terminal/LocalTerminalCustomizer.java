// Stand-in for the host platform: only what this project calls.
package org.jetbrains.plugins.terminal;

import com.intellij.openapi.project.Project;

import java.util.Map;

/** Extension of the local terminal: may change the shell command, its environment and the start folder. */
public abstract class LocalTerminalCustomizer {
  public String[] customizeCommandAndEnvironment(Project project, String workingDirectory, String[] command,
                                                 Map<String, String> envs) {
    return command;
  }

  /** The folder a new terminal opens in; null leaves the choice to the terminal. */
  protected String getDefaultFolder(Project project) {
    return null;
  }
}
