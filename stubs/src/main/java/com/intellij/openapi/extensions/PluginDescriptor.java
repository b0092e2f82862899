// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.extensions;

import java.nio.file.Path;

public interface PluginDescriptor {
  PluginId getPluginId();

  ClassLoader getPluginClassLoader();

  default ClassLoader getClassLoader() { return getPluginClassLoader(); }

  default String getName() { return getPluginId().getIdString(); }

  /**
   * Fixed here; the platform reads it from the plugin's descriptor.
   */
  default String getVersion() { return "1.0"; }

  default Path getPluginPath() { return null; }

  default boolean isBundled() { return true; }

  default boolean isEnabled() { return true; }
}
