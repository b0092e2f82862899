// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.extensions;

public class ExtensionsArea {
  public <T> ExtensionPoint<T> getExtensionPoint(String name) { return new ExtensionPoint<>(name); }

  public <T> ExtensionPoint<T> getExtensionPoint(ExtensionPointName<T> name) { return new ExtensionPoint<>(name.getName()); }

  public boolean hasExtensionPoint(String name) { return com.intellij.idea.PluginDescriptors.hasExtensionPoint(name); }
}
