package com.intellij.ide.diagnostics;

import javax.swing.JOptionPane;

/** Tells the user how to recover from a licensing problem. */
public final class Recovery {
  private final String message;

  public Recovery(String message, int keyHigh, int keyLow) {
    this.message = message;
  }

  public void show() {
    JOptionPane.showMessageDialog(null, message);
  }
}
