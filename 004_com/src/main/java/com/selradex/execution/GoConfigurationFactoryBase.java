package com.selradex.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;

import org.jetbrains.annotations.NotNull;

/** The factory of a Go run configuration type. */
public abstract class GoConfigurationFactoryBase extends ConfigurationFactory {
  protected GoConfigurationFactoryBase(@NotNull ConfigurationType type) {
    super(type);
  }
}
