package com.intellij.ide.settings.panels;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A banner of the settings: its content is made from its model when it is enabled. */
abstract class BannerPanel<T> extends JPanel {
  protected final T model;

  BannerPanel(T model, int keyHigh, int keyLow) {
    super(new BorderLayout());
    this.model = model;
  }

  protected abstract boolean isBannerEnabled();

  abstract JPanel createContentPanel(long key);

  abstract int getTopInset(long key);
}
