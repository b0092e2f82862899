// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** The shortcuts of an action. */
public interface ShortcutSet {
  /** The shortcuts; none unless a keymap gives some. */
  default Shortcut[] getShortcuts() {
    return Shortcut.EMPTY_ARRAY;
  }
}
