// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

/** A tool window of a project. */
public interface ToolWindow {
  String getId();

  boolean isVisible();

  /** Its content manager once created; none before. */
  ContentManager getContentManagerIfCreated();
}
