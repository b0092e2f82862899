package com.intellij.ide.diagnostics;

import com.intellij.ide.about.LicenseHandler;

import javax.swing.JCheckBox;

/** The check box of a confirmation dialog that turns data sharing on or off. */
public class SharingToggle extends JCheckBox {
  private final LicenseHandler handler;

  public SharingToggle(long key, LicenseHandler handler) {
    this.handler = handler;
  }
}
