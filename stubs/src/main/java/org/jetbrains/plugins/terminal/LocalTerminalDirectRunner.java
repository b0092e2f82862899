// Stand-in for the host platform: only what this project calls.
package org.jetbrains.plugins.terminal;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts a local terminal of a project: its shell, folder and environment as the registered
 * {@code localTerminalCustomizer}s make them.
 */
public final class LocalTerminalDirectRunner {
  private final Project myProject;

  public LocalTerminalDirectRunner(Project project) {
    myProject = project;
  }

  private static List<LocalTerminalCustomizer> customizers() {
    return PluginDescriptors.extensions("org.jetbrains.plugins.terminal.localTerminalCustomizer");
  }

  /** The folder the first customizer that names one gives, else the project's folder. */
  public String getStartingDirectory() {
    for (LocalTerminalCustomizer customizer : customizers()) {
      String folder = customizer.getDefaultFolder(myProject);
      if (folder != null) return folder;
    }
    return myProject.getBasePath();
  }

  /** The user's shell ({@code SHELL}, else {@code /bin/bash}), as each customizer leaves it. */
  public String[] getShellCommand(String workingDirectory, Map<String, String> envs) {
    String shell = System.getenv("SHELL");
    String[] command = {shell == null || shell.isEmpty() ? "/bin/bash" : shell};
    for (LocalTerminalCustomizer customizer : customizers()) {
      command = customizer.customizeCommandAndEnvironment(myProject, workingDirectory, command, envs);
    }
    return command;
  }

  /** The environment a new terminal starts with, before the customizers: the program's own. */
  public static Map<String, String> getInitialEnvironment() {
    return new LinkedHashMap<>(System.getenv());
  }
}
