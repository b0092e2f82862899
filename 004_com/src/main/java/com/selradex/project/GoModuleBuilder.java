package com.selradex.project;

import com.selradex.i18n.GoBundle;
import com.intellij.ui.components.JBCheckBox;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Pieces of the new Go module pages. */
public final class GoModuleBuilder {
  private GoModuleBuilder() { }

  /** The "index entire GOPATH" check box with its explanation beside it. */
  public static JComponent createIndexGoPathCheckBoxPanel(JBCheckBox checkBox) {
    checkBox.setToolTipText(GoBundle.message("go.index.entire.gopath.tooltip"));
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(checkBox, BorderLayout.WEST);
    return panel;
  }
}
