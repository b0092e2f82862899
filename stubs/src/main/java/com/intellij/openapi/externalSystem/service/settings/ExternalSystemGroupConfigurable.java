// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.externalSystem.service.settings;

import com.intellij.openapi.options.Configurable;

/** The settings page that groups the build tools' pages. */
public class ExternalSystemGroupConfigurable implements Configurable {
  @Override
  public String getDisplayName() { return "Build Tools"; }
}
