// Stand-in for the host platform: only what this project calls.
package com.intellij.analysis.problemsView.toolWindow;

/** Makes a tab of the Problems tool window. */
public interface ProblemsViewPanelProvider {
  ProblemsViewTab create();
}
