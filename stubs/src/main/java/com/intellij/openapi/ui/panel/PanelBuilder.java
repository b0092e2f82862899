// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.panel;

import javax.swing.JPanel;

/** Something that builds a panel. */
public interface PanelBuilder {
  JPanel createPanel();
}
