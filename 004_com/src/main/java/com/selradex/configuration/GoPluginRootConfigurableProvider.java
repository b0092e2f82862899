/*
 * Gives the platform a GoRootConfigurable settings page, but only in some IDEs.
 */
package com.selradex.configuration;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import com.intellij.util.PlatformUtils;

import org.jetbrains.annotations.Nullable;

public final class GoPluginRootConfigurableProvider extends ConfigurableProvider {
  @Override
  public @Nullable Configurable createConfigurable() {
    return new GoRootConfigurable();
  }

  @Override
  public boolean canCreateConfigurable() {
    // When isSelraDex is true, the platform does not call createConfigurable, so the page does not
    // appear.
    return !PlatformUtils.isSelraDex();
  }
}
