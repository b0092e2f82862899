// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components;

import javax.swing.JList;
import javax.swing.ListModel;

/** A list. */
public class JBList<E> extends JList<E> {
  public JBList(ListModel<E> model) {
    super(model);
  }
}
