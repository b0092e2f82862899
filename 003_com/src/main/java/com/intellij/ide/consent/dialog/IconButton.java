package com.intellij.ide.consent.dialog;

import javax.swing.JButton;

/** A button of the panel that shows only an icon. */
final class IconButton extends JButton {
  private final DataSharingPanel panel;

  IconButton(DataSharingPanel panel) {
    this.panel = panel;
  }
}
