// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import javax.swing.JTextField;

/** A text field with a text shown while it is empty. */
public class JBTextField extends JTextField {
  private final StatusText emptyText = new StatusText(this);

  public JBTextField() {
  }

  public JBTextField(int columns) {
    super(columns);
  }

  public JBTextField(String text) {
    super(text);
  }

  public StatusText getEmptyText() {
    return emptyText;
  }
}
