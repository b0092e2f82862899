// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ui.bindable.views.utils;

import javax.swing.JPanel;
import java.awt.LayoutManager;

/** A panel that holds controls built from the protocol's UI model. */
public class BeControlsAccessibleJPanel extends JPanel {
  public BeControlsAccessibleJPanel() { }

  public BeControlsAccessibleJPanel(LayoutManager layout) {
    super(layout);
  }
}
