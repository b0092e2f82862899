// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configurations;

import com.intellij.openapi.extensions.ExtensionPointName;

/** Finds the registered configuration type of a class. */
public final class ConfigurationTypeUtil {
  private static final ExtensionPointName<ConfigurationType> EP = ExtensionPointName.create("com.intellij.configurationType");

  private ConfigurationTypeUtil() { }

  public static <T extends ConfigurationType> T findConfigurationType(Class<T> configurationTypeClass) {
    for (ConfigurationType type : EP.getExtensionList()) {
      if (configurationTypeClass.isInstance(type)) return configurationTypeClass.cast(type);
    }
    throw new IllegalStateException("Configuration type is not registered: " + configurationTypeClass.getName());
  }
}
