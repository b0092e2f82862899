package com.intellij.ide.settings.panels;

import javax.swing.JPanel;

/** A panel of the licence dialog that shows one step of it and follows the dialog's size. */
abstract class ConfigurablePanel<T> extends JPanel {
  protected final T step;

  ConfigurablePanel(int keyHigh, T step, int keyLow) {
    this.step = step;
  }

  abstract void onResize(int width, int height);
}
