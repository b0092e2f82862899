package com.intellij.ide.consent.dialog;

import javax.swing.JTextField;

/** Handed to the panel's reset action: it resets [textField] through the panel's reflective calls. */
final class ResetListener {
  private final DataSharingPanel panel;
  private final JTextField textField;

  ResetListener(DataSharingPanel panel, JTextField textField) {
    this.panel = panel;
    this.textField = textField;
  }
}
