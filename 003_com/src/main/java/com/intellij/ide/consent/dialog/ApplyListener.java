package com.intellij.ide.consent.dialog;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

/** Handed to the panel's apply action: it applies the typed value through the panel's reflective calls. */
final class ApplyListener {
  private final DataSharingPanel panel;
  private final JEditorPane textPane;
  private final JTextField textField;
  private final JButton applyButton;

  ApplyListener(DataSharingPanel panel, JEditorPane textPane, JTextField textField, JButton applyButton) {
    this.panel = panel;
    this.textPane = textPane;
    this.textField = textField;
    this.applyButton = applyButton;
  }
}
