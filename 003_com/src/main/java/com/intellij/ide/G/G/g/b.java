package com.intellij.ide.G.G.g;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Follows the server address field of a licence-server panel: each edit lays the panel out again. */
final class b implements DocumentListener {
  private final N panel;

  b(N panel) {
    this.panel = panel;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    panel.revalidate();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    panel.revalidate();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    panel.revalidate();
  }
}
