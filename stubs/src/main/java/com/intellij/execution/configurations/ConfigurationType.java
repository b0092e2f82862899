// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configurations;

/** A kind of run configuration, with its factories. */
public interface ConfigurationType {
  String getDisplayName();

  String getConfigurationTypeDescription();

  String getId();

  ConfigurationFactory[] getConfigurationFactories();
}
