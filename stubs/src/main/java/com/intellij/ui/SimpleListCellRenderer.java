// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;
import java.util.function.Function;

/** A list cell showing a text for each value. */
public abstract class SimpleListCellRenderer<T> extends JLabel implements ListCellRenderer<T> {
  public abstract String textFor(T value);

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
    setText(textFor(value));
    return this;
  }

  /** The text the function gives a value, the null text for no value. */
  public static <T> SimpleListCellRenderer<T> create(String nullValue, Function<? super T, String> getText) {
    return new SimpleListCellRenderer<>() {
      @Override
      public String textFor(T value) {
        return value == null ? nullValue : getText.apply(value);
      }
    };
  }

  /** Sets up the label for a value of the list. */
  @FunctionalInterface
  public interface Customizer<T> {
    void customize(JLabel label, T value, int index);
  }

  /** The label the customizer sets up for each value. */
  public static <T> SimpleListCellRenderer<T> create(Customizer<? super T> customizer) {
    return new SimpleListCellRenderer<>() {
      @Override
      public String textFor(T value) {
        return getText();
      }

      @Override
      public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
        setIcon(null);
        setText("");
        customizer.customize(this, value, index);
        return this;
      }
    };
  }
}
