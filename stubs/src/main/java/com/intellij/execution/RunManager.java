// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The run configurations of a project: those added, until removed. */
public class RunManager {
  private static final Map<Project, RunManager> INSTANCES = new ConcurrentHashMap<>();
  private final List<RunnerAndConfigurationSettings> settings = new CopyOnWriteArrayList<>();

  public static RunManager getInstance(Project project) { return INSTANCES.computeIfAbsent(project, p -> new RunManager()); }

  public List<RunnerAndConfigurationSettings> getAllSettings() { return List.copyOf(settings); }

  public void addConfiguration(RunnerAndConfigurationSettings configuration) { settings.add(configuration); }

  public void removeConfiguration(RunnerAndConfigurationSettings configuration) { settings.remove(configuration); }

  /** The settings of the configuration, or null when it was not added. */
  public RunnerAndConfigurationSettings findSettings(com.intellij.execution.configurations.RunConfiguration configuration) {
    for (RunnerAndConfigurationSettings s : settings) if (s.getConfiguration() == configuration) return s;
    return null;
  }
}
