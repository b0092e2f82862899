// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JComponent;

/** A component that can be made active, as a toolbar button of a popup. */
public interface ActiveComponent {
  void setActive(boolean active);

  JComponent getComponent();
}
