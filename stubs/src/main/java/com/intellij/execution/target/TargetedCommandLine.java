// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A built command line: the executable, its parameters, the working directory and the environment. */
public final class TargetedCommandLine {
  private final String myExePath;
  private final List<String> myParameters;
  private final String myWorkingDirectory;
  private final Map<String, String> myEnvironment;

  TargetedCommandLine(String exePath, List<String> parameters, String workingDirectory, Map<String, String> environment) {
    myExePath = exePath;
    myParameters = List.copyOf(parameters);
    myWorkingDirectory = workingDirectory;
    myEnvironment = Collections.unmodifiableMap(environment);
  }

  /** The executable followed by the parameters. */
  public List<String> collectCommandsSynchronously() {
    List<String> commands = new ArrayList<>();
    if (myExePath != null) commands.add(myExePath);
    commands.addAll(myParameters);
    return commands;
  }

  public String getWorkingDirectory() { return myWorkingDirectory; }

  public Map<String, String> getEnvironmentVariables() { return myEnvironment; }
}
