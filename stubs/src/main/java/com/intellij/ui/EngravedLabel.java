// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JLabel;

/** A label drawn engraved, as in popup titles. */
public class EngravedLabel extends JLabel {
  public EngravedLabel() { }

  public EngravedLabel(String text) { super(text); }
}
