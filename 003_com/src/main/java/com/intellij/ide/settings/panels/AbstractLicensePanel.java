package com.intellij.ide.settings.panels;

import com.intellij.ide.diagnostics.ActionContextHolder;

import javax.swing.JPanel;

/** A panel of the licence dialog: it works for a handler of the user's licence actions and follows the dialog's size. */
abstract class AbstractLicensePanel<T> extends JPanel {
  protected final ActionContextHolder contextHolder;
  protected final T handler;

  AbstractLicensePanel(ActionContextHolder contextHolder, T handler, int keyHigh, int keyLow) {
    this.contextHolder = contextHolder;
    this.handler = handler;
  }

  abstract void onResize(int newWidth, int newHeight);
}
