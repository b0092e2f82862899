package com.intellij.ide.settings.panels;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A panel that wraps the content panel of a settings banner. */
class WrapperPanel extends JPanel {
  WrapperPanel(JComponent content) {
    super(new BorderLayout());
    add(content, BorderLayout.CENTER);
  }
}
