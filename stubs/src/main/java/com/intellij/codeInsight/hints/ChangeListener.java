// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

/** Told when a provider's settings change. */
public interface ChangeListener {
  void settingsChanged();
}
