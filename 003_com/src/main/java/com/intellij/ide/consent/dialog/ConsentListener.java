package com.intellij.ide.consent.dialog;

/** Handed to the data-sharing panel's model, which calls back into [panel] through its reflective calls. */
final class ConsentListener {
  private final DataSharingPanel panel;

  ConsentListener(DataSharingPanel panel) {
    this.panel = panel;
  }
}
