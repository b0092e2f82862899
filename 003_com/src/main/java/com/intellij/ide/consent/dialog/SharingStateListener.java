package com.intellij.ide.consent.dialog;

import javax.swing.JComponent;

/** Handed to the sharing state: it shows [successPanel] when sharing changes, through the panel's reflective calls. */
final class SharingStateListener {
  private final DataSharingPanel panel;
  private final JComponent successPanel;

  SharingStateListener(DataSharingPanel panel, JComponent successPanel) {
    this.panel = panel;
    this.successPanel = successPanel;
  }
}
