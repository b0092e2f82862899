// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.extensions;

public interface ExtensionPointListener<T> {
  default void extensionAdded(T extension, PluginDescriptor pluginDescriptor) { }

  default void extensionRemoved(T extension, PluginDescriptor pluginDescriptor) { }
}
