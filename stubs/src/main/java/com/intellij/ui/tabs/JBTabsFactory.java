// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.tabs;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.tabs.impl.JBTabsImpl;

public final class JBTabsFactory {
  private JBTabsFactory() {}

  public static JBTabs createTabs(Project project, Disposable parentDisposable) { return new JBTabsImpl(project); }
}
