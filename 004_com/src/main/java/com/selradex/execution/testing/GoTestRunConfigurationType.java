/*
 * Registers the Go test run configuration type with the platform. A single anonymous factory
 * builds template configurations named "Go Test". getInstance looks up the registered type, so
 * producers can reach that same factory through getFactory.
 */
package com.selradex.execution.testing;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** The "Go Test" configuration type: one factory, of test configurations. */
public final class GoTestRunConfigurationType implements ConfigurationType {
  /**
   * The factory is given this type, so each configuration it creates reports this type.
   * getConfigurationFactories and getFactory both hand out this one object.
   */
  private final ConfigurationFactory myFactory = new ConfigurationFactory(this) {
    @Override
    public @NotNull RunConfiguration createTemplateConfiguration(@NotNull Project project) {
      return new GoTestRunConfiguration(project, this, "Go Test");
    }
  };

  public static @NotNull GoTestRunConfigurationType getInstance() {
    return ConfigurationTypeUtil.findConfigurationType(GoTestRunConfigurationType.class);
  }

  public @NotNull ConfigurationFactory getFactory() { return myFactory; }

  @Override public @NotNull String getDisplayName() { return "Go Test"; }

  @Override public @NotNull String getConfigurationTypeDescription() { return "Go test run configuration"; }

  @Override public @NotNull String getId() { return "GoTestRunConfiguration"; }

  @Override public ConfigurationFactory[] getConfigurationFactories() { return new ConfigurationFactory[]{myFactory}; }
}
