// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/** A combo box (the host's adds its look; this one is a plain Swing combo box). */
public class ComboBox<E> extends JComboBox<E> {
  public ComboBox() { }

  public ComboBox(ComboBoxModel<E> model) { super(model); }

  public ComboBox(E[] items) { super(items); }
}
