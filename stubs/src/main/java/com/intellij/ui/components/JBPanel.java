// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.LayoutManager;

public class JBPanel<T extends JBPanel<T>> extends JPanel {
  public JBPanel() {
    super(new BorderLayout());
  }

  public JBPanel(LayoutManager layout) {
    super(layout);
  }
}
