// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;

import org.jetbrains.annotations.NotNull;

/** Texts of shortcuts for hints and menus. */
public final class KeymapUtil {
  private KeymapUtil() {}

  /** The shortcut as it is shown to the user. */
  public static @NotNull String getShortcutText(@NotNull Shortcut shortcut) {
    return shortcut.toString();
  }
}
