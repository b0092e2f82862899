package com.intellij.ide.G.G.g;

import javax.swing.JPanel;

/**
 * A panel of a licence dialog step, working for its step; it follows the dialog's size. Its class also keeps the
 * panels' guards: valid unless switched off, no shortcut unless switched on.
 */
abstract class C<T> extends JPanel {
  private static volatile boolean invalid;
  private static volatile boolean shortcut;

  protected final T step;

  C(long key, T step) {
    this.step = step;
  }

  static boolean G() {
    return !invalid;
  }

  static boolean g() {
    return shortcut;
  }

  abstract void a(int width, int height);
}
