// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.updateSettings.impl.pluginsAdvertisement;

import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;

import java.util.Set;

/** Installs plug-ins from the plug-in repository; there is none here, so nothing is installed and onSuccess is not run. */
public final class PluginsAdvertiser {
  private PluginsAdvertiser() { }

  public static void installAndEnable(Project project, Set<PluginId> pluginIds, boolean showDialog, Runnable onSuccess) { }
}
