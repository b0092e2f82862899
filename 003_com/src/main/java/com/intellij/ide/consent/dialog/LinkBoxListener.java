package com.intellij.ide.consent.dialog;

import com.intellij.ui.components.ActionLink;

/** Handed to the panel's card view; it shows [backLink] away from the first card, through the panel's reflective calls. */
final class LinkBoxListener {
  private final DataSharingPanel panel;
  private final ActionLink backLink;

  LinkBoxListener(DataSharingPanel panel, ActionLink backLink) {
    this.panel = panel;
    this.backLink = backLink;
  }
}
