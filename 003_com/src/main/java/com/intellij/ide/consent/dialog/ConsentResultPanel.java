package com.intellij.ide.consent.dialog;

import javax.swing.JPanel;
import java.awt.CardLayout;

/** The card of the data-sharing panel that shows the result of a consent answer; [cards] switches to it. */
final class ConsentResultPanel {
  private final DataSharingPanel panel;
  private final CardLayout cards;
  private final JPanel top;

  ConsentResultPanel(DataSharingPanel panel, CardLayout cards, JPanel top) {
    this.panel = panel;
    this.cards = cards;
    this.top = top;
  }
}
