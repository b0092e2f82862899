// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components;

import javax.swing.JCheckBox;

/** The host's check box. */
public class JBCheckBox extends JCheckBox {
  public JBCheckBox() { }

  public JBCheckBox(String text) { super(text); }

  public JBCheckBox(String text, boolean selected) { super(text, selected); }
}
