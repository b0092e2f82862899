// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;

/** Opens what a view has selected in the editor split on the right. */
public interface OpenInRightSplitActionProvider {
  DataKey<OpenInRightSplitActionProvider> DATA_KEY = DataKey.create("OpenInRightSplitActionProvider");

  boolean canOpenInRightSplit(AnActionEvent e);

  boolean openInRightSplit(AnActionEvent e);
}
