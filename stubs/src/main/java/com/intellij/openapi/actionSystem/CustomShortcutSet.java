// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** A fixed set of shortcuts. */
public final class CustomShortcutSet implements ShortcutSet {
  private final Shortcut[] shortcuts;

  public CustomShortcutSet(Shortcut... shortcuts) { this.shortcuts = shortcuts.clone(); }

  @Override public Shortcut[] getShortcuts() { return shortcuts.clone(); }
}
