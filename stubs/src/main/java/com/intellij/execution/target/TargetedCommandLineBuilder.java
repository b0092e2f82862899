// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects a command line for a run target: the executable, parameters, working directory and environment. */
public final class TargetedCommandLineBuilder {
  private final TargetEnvironmentRequest myRequest;
  private String myExePath;
  private final List<String> myParameters = new ArrayList<>();
  private String myWorkingDirectory;
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();

  public TargetedCommandLineBuilder(TargetEnvironmentRequest request) {
    myRequest = request;
  }

  public TargetEnvironmentRequest getRequest() { return myRequest; }

  public void setExePath(String exePath) { myExePath = exePath; }

  public String getExePath() { return myExePath; }

  public void addParameter(String parameter) { myParameters.add(parameter); }

  public void addParameters(List<String> parameters) { myParameters.addAll(parameters); }

  /** Inserts parameters at {@code index} of the parameters (the executable is not counted). */
  public void addFixedParametersAt(int index, List<String> parameters) {
    myParameters.addAll(Math.max(0, Math.min(index, myParameters.size())), parameters);
  }

  public void setWorkingDirectory(String workingDirectory) { myWorkingDirectory = workingDirectory; }

  public void addEnvironmentVariable(String name, String value) {
    if (value == null) myEnvironment.remove(name);
    else myEnvironment.put(name, value);
  }

  public Map<String, String> getEnvironmentVariables() { return myEnvironment; }

  public TargetedCommandLine build() {
    return new TargetedCommandLine(myExePath, myParameters, myWorkingDirectory, new LinkedHashMap<>(myEnvironment));
  }
}
