package com.intellij.ide.consent.dialog;

/** Handed to the data-sharing panel's model, which calls back into [panel] through its reflective calls. */
final class ModelCallback {
  private final DataSharingPanel panel;

  ModelCallback(DataSharingPanel panel) {
    this.panel = panel;
  }
}
