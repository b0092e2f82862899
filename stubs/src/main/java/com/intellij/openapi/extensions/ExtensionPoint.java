// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.extensions;

import java.util.List;

public class ExtensionPoint<T> {
  private final String name;

  public ExtensionPoint(String name) { this.name = name; }

  public List<T> getExtensionList() { return com.intellij.idea.PluginDescriptors.extensions(name); }

  public void registerExtension(T extension, com.intellij.openapi.Disposable parentDisposable) {
    com.intellij.idea.PluginDescriptors.registerExtension(name, extension, parentDisposable);
  }

  /**
   * The plugin is ignored here; the platform records it with the extension.
   */
  public void registerExtension(T extension, PluginDescriptor plugin, com.intellij.openapi.Disposable parentDisposable) {
    registerExtension(extension, parentDisposable);
  }
}
