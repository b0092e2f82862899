package com.intellij.ide.consent.dialog;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Listens to the edits of the panel's field; what they do goes through the panel's reflective calls. */
final class FieldDocumentListener implements DocumentListener {
  private final DataSharingPanel panel;
  private final JTextField textField;

  FieldDocumentListener(DataSharingPanel panel, JTextField textField) {
    this.panel = panel;
    this.textField = textField;
  }

  @Override public void insertUpdate(DocumentEvent e) { }

  @Override public void removeUpdate(DocumentEvent e) { }

  @Override public void changedUpdate(DocumentEvent e) { }
}
