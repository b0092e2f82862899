// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A text field with a browse button; there is no file dialog here, so a listener is only kept. */
public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField;
  private Icon myButtonIcon;
  private TextBrowseFolderListener myListener;

  public TextFieldWithBrowseButton() { this(new JTextField()); }

  public TextFieldWithBrowseButton(JTextField field) {
    myTextField = field;
    add(field);
  }

  public JTextField getTextField() { return myTextField; }

  public String getText() { return myTextField.getText(); }

  public void setText(String text) { myTextField.setText(text); }

  public void setButtonIcon(Icon icon) { myButtonIcon = icon; }

  public Icon getButtonIcon() { return myButtonIcon; }

  public void addBrowseFolderListener(TextBrowseFolderListener listener) {
    myListener = listener;
    listener.setOwnerComponent(this);
  }

  public TextBrowseFolderListener getBrowseFolderListener() { return myListener; }
}
