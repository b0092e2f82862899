// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.openapi.actionSystem.Shortcut;

import org.jetbrains.annotations.NotNull;

/** A structure filter the file structure popup shows as a check box. */
public interface FileStructureFilter extends Filter {
  @NotNull String getCheckBoxText();

  Shortcut @NotNull [] getShortcut();
}
