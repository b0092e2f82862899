// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JPanel;

/** A panel split in two. */
public class JBSplitter extends JPanel {
  public JBSplitter() { }
}
