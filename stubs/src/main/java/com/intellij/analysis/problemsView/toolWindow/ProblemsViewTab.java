// Stand-in for the host platform: only what this project calls.
package com.intellij.analysis.problemsView.toolWindow;

/** A tab of the Problems tool window. */
public interface ProblemsViewTab {
  String getName(int count);

  String getTabId();

  default void visibilityChangedTo(boolean visible) {}
}
