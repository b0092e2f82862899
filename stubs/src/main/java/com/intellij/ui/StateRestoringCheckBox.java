// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JCheckBox;

/** A check box that remembers its state while it is disabled. */
public class StateRestoringCheckBox extends JCheckBox {
  public StateRestoringCheckBox(String text, boolean selected) {
    super(text, selected);
  }
}
