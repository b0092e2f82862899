// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.treeView.smartTree;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/** The text and icon of a structure view filter or sorter. */
public interface ActionPresentation {
  @NotNull String getText();

  String getDescription();

  Icon getIcon();
}
