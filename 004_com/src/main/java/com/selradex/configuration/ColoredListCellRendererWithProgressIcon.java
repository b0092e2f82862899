package com.selradex.configuration;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.util.ui.AsyncProcessIcon;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;

/** A list cell renderer that shows a busy icon at the end of the cell while the icon runs (the list is still loading). */
public abstract class ColoredListCellRendererWithProgressIcon<T> extends ColoredListCellRenderer<T> {
  private final AsyncProcessIcon myProgressIcon;

  protected ColoredListCellRendererWithProgressIcon(AsyncProcessIcon progressIcon) {
    myProgressIcon = progressIcon;
  }

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    Component cell = super.getListCellRendererComponent(list, value, index, selected, hasFocus);
    if (!myProgressIcon.isRunning()) return cell;
    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    panel.add(cell, BorderLayout.CENTER);
    panel.add(myProgressIcon, BorderLayout.EAST);
    return panel;
  }
}
