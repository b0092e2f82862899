// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

/** Makes the configurations of one type. */
public abstract class ConfigurationFactory {
  private final ConfigurationType myType;

  protected ConfigurationFactory(ConfigurationType type) { myType = type; }

  public ConfigurationType getType() { return myType; }

  public String getId() { return myType.getId(); }

  public String getName() { return myType.getDisplayName(); }

  public abstract RunConfiguration createTemplateConfiguration(Project project);

  /** A new configuration with the given name, as the template makes it. */
  public RunConfiguration createConfiguration(String name, RunConfiguration template) {
    RunConfiguration configuration = createTemplateConfiguration(template.getProject());
    configuration.setName(name);
    return configuration;
  }
}
