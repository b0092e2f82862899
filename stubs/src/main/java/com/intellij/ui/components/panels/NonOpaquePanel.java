// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components.panels;

import javax.swing.JPanel;

/** A panel that paints no background. */
public class NonOpaquePanel extends JPanel {
  public NonOpaquePanel() { setOpaque(false); }
}
