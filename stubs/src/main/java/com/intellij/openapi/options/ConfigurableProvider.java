// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

/** Makes a settings page when one is asked for. */
public abstract class ConfigurableProvider {
  public abstract Configurable createConfigurable();

  public boolean canCreateConfigurable() { return true; }
}
