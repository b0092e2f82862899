// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JComboBox;

/** An editable combo box that remembers the texts typed into it. */
public class TextFieldWithHistory extends JComboBox<String> {
  public TextFieldWithHistory() { setEditable(true); }

  public String getText() {
    Object item = getEditor().getItem();
    return item == null ? "" : item.toString();
  }

  public void setText(String text) {
    getEditor().setItem(text);
    setSelectedItem(text);
  }
}
