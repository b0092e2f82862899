// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.Disposable;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/** A combo box with a button beside it; listeners of the button are added through {@link #addActionListener}. */
public class ComboboxWithBrowseButton extends JPanel implements Disposable {
  private final JComboBox myComboBox;
  private final JButton myButton = new JButton();

  public ComboboxWithBrowseButton(JComboBox comboBox) {
    super(new BorderLayout());
    myComboBox = comboBox;
    add(myComboBox, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  public JComboBox getComboBox() { return myComboBox; }

  public JButton getButton() { return myButton; }

  public void setButtonIcon(Icon icon) { myButton.setIcon(icon); }

  public void addActionListener(ActionListener listener) { myButton.addActionListener(listener); }

  public void removeActionListener(ActionListener listener) { myButton.removeActionListener(listener); }

  @Override
  public void dispose() {
    for (ActionListener listener : myButton.getActionListeners()) myButton.removeActionListener(listener);
  }
}
