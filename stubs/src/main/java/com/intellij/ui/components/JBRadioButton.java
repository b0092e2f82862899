// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components;

import javax.swing.JRadioButton;

/** A radio button. */
public class JBRadioButton extends JRadioButton {
  public JBRadioButton(String text) {
    super(text);
  }

  public JBRadioButton(String text, boolean selected) {
    super(text, selected);
  }
}
