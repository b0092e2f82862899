/*
 * Registers the Go Build configuration type with a single factory, whose template configurations
 * are application configurations named Go Build. getInstance returns the instance the platform has
 * registered, and the producer reaches the factory through it.
 */
package com.selradex.execution.application;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.selradex.execution.GoConfigurationFactoryBase;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** The "Go Build" configuration type: one factory, of application configurations. */
public final class GoApplicationRunConfigurationType implements ConfigurationType {
  /**
   * The same factory object is handed out by getFactory and by getConfigurationFactories.
   */
  private final GoConfigurationFactoryBase myFactory = new GoConfigurationFactoryBase(this) {
    @Override
    public @NotNull RunConfiguration createTemplateConfiguration(@NotNull Project project) {
      return new GoApplicationConfiguration(project, this, "Go Build");
    }
  };

  public static @NotNull GoApplicationRunConfigurationType getInstance() {
    return ConfigurationTypeUtil.findConfigurationType(GoApplicationRunConfigurationType.class);
  }

  public @NotNull GoConfigurationFactoryBase getFactory() { return myFactory; }

  @Override public @NotNull String getDisplayName() { return "Go Build"; }

  @Override public @NotNull String getConfigurationTypeDescription() { return "Go build run configuration"; }

  /**
   * The platform keys this type by its id, so saved configurations depend on the id staying the
   * same.
   */
  @Override public @NotNull String getId() { return "GoApplicationRunConfiguration"; }

  @Override public ConfigurationFactory[] getConfigurationFactories() { return new ConfigurationFactory[]{myFactory}; }
}
