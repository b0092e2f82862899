package com.intellij.ide.diagnostics;

import com.intellij.ide.about.LicenseHandler;

import javax.swing.JCheckBox;

/** The check box of a confirmation dialog that turns data sharing on or off. */
public class SharingToggle extends JCheckBox {
  private final LicenseHandler handler;

  public SharingToggle(long key, LicenseHandler handler) {
    this.handler = handler;
  }

  /** The toggle of the data-sharing panel, for the settings of [model]. */
  public SharingToggle(com.intellij.ide.consent.dialog.AboutModel model, long key) {
    this.handler = null;
  }
}
