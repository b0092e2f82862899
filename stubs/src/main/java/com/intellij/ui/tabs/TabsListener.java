// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.tabs;

/** Hears the selection and removal of tabs. */
public interface TabsListener {
  default void selectionChanged(TabInfo oldSelection, TabInfo newSelection) {}

  default void tabRemoved(TabInfo tabToRemove) {}
}
