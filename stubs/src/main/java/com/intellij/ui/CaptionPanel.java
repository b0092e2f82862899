// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JPanel;

/** The title bar of a popup. */
public class CaptionPanel extends JPanel {
  public CaptionPanel() { }
}
