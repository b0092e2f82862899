// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components;

import javax.swing.JScrollPane;
import java.awt.Component;

/** A scroll pane around a view. */
public class JBScrollPane extends JScrollPane {
  public JBScrollPane() { }

  public JBScrollPane(Component view) { super(view); }
}
