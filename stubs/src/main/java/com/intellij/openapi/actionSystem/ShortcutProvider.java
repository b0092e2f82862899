// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** Something shown with a shortcut (an intention beside the action it runs). */
public interface ShortcutProvider {
  ShortcutSet getShortcut();
}
