// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/** A combo box (the host's adds its look; this one is a plain Swing combo box). */
public class ComboBox<E> extends JComboBox<E> {
  public ComboBox() { }

  public ComboBox(ComboBoxModel<E> model) { super(model); }

  public ComboBox(E[] items) { super(items); }

  public ComboBox(ComboBoxModel<E> model, int width) {
    super(model);
    setPrototypeDisplayValue(null);
  }

  /** Adds the browse button that runs the action; this combo box has no button, so the action is kept. */
  public void initBrowsableEditor(Runnable browseAction, com.intellij.openapi.Disposable disposable) {
    putClientProperty("browseAction", browseAction);
  }
}
