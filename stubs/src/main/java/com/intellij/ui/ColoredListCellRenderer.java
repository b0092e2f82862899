// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** A list cell drawn from text fragments, each with its own attributes, and an icon. */
public abstract class ColoredListCellRenderer<T> extends JLabel implements ListCellRenderer<T> {
  private final List<String> fragments = new ArrayList<>();

  protected abstract void customizeCellRenderer(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus);

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    clear();
    customizeCellRenderer(list, value, index, selected, hasFocus);
    return this;
  }

  public void clear() {
    fragments.clear();
    setText("");
    setIcon((Icon)null);
  }

  public void append(String fragment) { append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES); }

  public void append(String fragment, SimpleTextAttributes attributes) { append(fragment, attributes, true); }

  public void append(String fragment, SimpleTextAttributes attributes, boolean isMainText) {
    fragments.add(fragment);
    setText(String.join("", fragments));
  }

  /** The text drawn, all fragments joined. */
  public String getCharSequence() { return String.join("", fragments); }
}
