// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;

/** Tells whether a toolbar button is enabled for the event. */
public interface AnActionButtonUpdater {
  boolean isEnabled(AnActionEvent e);
}
