package com.selradex.configuration;

import com.intellij.openapi.options.Configurable;

/** The "Go" page that holds the Go settings pages when Go support is a plug-in of another IDE; it has no options itself. */
public final class GoRootConfigurable implements Configurable {
  @Override
  public String getDisplayName() {
    return "Go";
  }
}
