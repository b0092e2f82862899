// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configuration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Environment variables set for a run, and whether the parent environment is passed on too. */
public final class EnvironmentVariablesData {
  public static final EnvironmentVariablesData DEFAULT = new EnvironmentVariablesData(Map.of(), true);

  private final Map<String, String> myEnvs;
  private final boolean myPassParentEnvs;

  private EnvironmentVariablesData(Map<String, String> envs, boolean passParentEnvs) {
    myEnvs = Collections.unmodifiableMap(new LinkedHashMap<>(envs));
    myPassParentEnvs = passParentEnvs;
  }

  public static EnvironmentVariablesData create(Map<String, String> envs, boolean passParentEnvs) {
    return new EnvironmentVariablesData(envs, passParentEnvs);
  }

  public Map<String, String> getEnvs() { return myEnvs; }

  public boolean isPassParentEnvs() { return myPassParentEnvs; }
}
