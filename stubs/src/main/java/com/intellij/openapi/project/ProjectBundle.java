// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

import com.intellij.DynamicBundle;

/** The host's project texts (messages/ProjectBundle.properties). */
public final class ProjectBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(ProjectBundle.class, "messages.ProjectBundle");

  private ProjectBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
