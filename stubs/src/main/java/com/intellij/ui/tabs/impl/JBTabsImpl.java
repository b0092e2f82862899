// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.tabs.impl;

import com.intellij.openapi.project.Project;
import com.intellij.ui.tabs.JBTabs;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.ui.tabs.TabsListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tabs on a panel that shows the selected tab's component; listeners hear selection changes and removals. */
public class JBTabsImpl implements JBTabs {
  private final JPanel component = new JPanel(new BorderLayout());
  private final List<TabInfo> tabs = new ArrayList<>();
  private final List<TabsListener> listeners = new CopyOnWriteArrayList<>();
  private TabInfo selected;

  /**
   * The project is ignored in this stub, while the platform's tabs keep it.
   */
  public JBTabsImpl(Project project) {}

  @Override
  public JComponent getComponent() { return component; }

  @Override
  public JBTabs addListener(TabsListener listener) {
    listeners.add(listener);
    return this;
  }

  @Override
  public List<TabInfo> getTabs() { return List.copyOf(tabs); }

  @Override
  public TabInfo getSelectedInfo() { return selected; }

  @Override
  public TabInfo addTab(TabInfo info) {
    tabs.add(info);
    return info;
  }

  @Override
  public void select(TabInfo info, boolean requestFocus) {
    if (!tabs.contains(info) || info == selected) return;
    TabInfo old = selected;
    selected = info;
    component.removeAll();
    component.add(info.getComponent(), BorderLayout.CENTER);
    for (TabsListener l : listeners) l.selectionChanged(old, info);
  }

  @Override
  public void removeTab(TabInfo info) {
    if (!tabs.remove(info)) return;
    if (info == selected) {
      selected = null;
      component.removeAll();
      if (!tabs.isEmpty()) select(tabs.get(tabs.size() - 1), false);
    }
    for (TabsListener l : listeners) l.tabRemoved(info);
  }

  /** The stand-in keeps no cached tab layout. */
  public void resetTabsCache() {}
}
