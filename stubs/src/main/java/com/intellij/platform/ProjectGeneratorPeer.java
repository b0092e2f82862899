// Stand-in for the host platform: only what this project calls.
package com.intellij.platform;

import com.intellij.openapi.ui.ValidationInfo;

import javax.swing.JComponent;

/** The settings part of a new-project page: its form, the settings it gives, and their check. */
public interface ProjectGeneratorPeer<S> {
  S getSettings();

  /** The problem with the settings, or null. */
  ValidationInfo validate();

  default JComponent getComponent() { return null; }

  default boolean isBackgroundJobRunning() { return false; }
}
