// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.plugins;

import com.intellij.openapi.project.Project;

import java.util.Set;

/** The plug-ins settings page; no settings window is shown here, so opening it does nothing. */
public final class PluginManagerConfigurable {
  private PluginManagerConfigurable() { }

  public static void showPluginConfigurableAndEnable(Project project, Set<? extends IdeaPluginDescriptor> descriptors) { }
}
