package com.intellij.ide.consent.dialog;

import javax.swing.JTextField;
import java.awt.event.KeyAdapter;

/** Listens to the keys typed in the panel's field; what they do goes through the panel's reflective calls. */
final class FieldKeyListener extends KeyAdapter {
  private final DataSharingPanel panel;
  private final JTextField textField;

  FieldKeyListener(DataSharingPanel panel, JTextField textField) {
    this.panel = panel;
    this.textField = textField;
  }
}
