// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.tabs;

import javax.swing.JComponent;
import java.util.List;

/** Tabs: an ordered list of tab infos, one of them selected. */
public interface JBTabs {
  JComponent getComponent();

  JBTabs addListener(TabsListener listener);

  List<TabInfo> getTabs();

  TabInfo getSelectedInfo();

  TabInfo addTab(TabInfo info);

  void select(TabInfo info, boolean requestFocus);

  void removeTab(TabInfo info);
}
