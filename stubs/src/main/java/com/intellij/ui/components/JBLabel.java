// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components;

import javax.swing.JLabel;

/** A label. */
public class JBLabel extends JLabel {
  public JBLabel() { }

  public JBLabel(String text) { super(text); }
}
