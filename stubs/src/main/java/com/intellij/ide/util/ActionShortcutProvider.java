// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util;

import org.jetbrains.annotations.NotNull;

/** Borrows the shortcut of the named action. */
public interface ActionShortcutProvider {
  @NotNull String getActionIdForShortcut();
}
