// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

/** Builds a simple dialog around a panel; the dialog UI is not rebuilt, so it is never confirmed. */
public class DialogBuilder {
  private JComponent centerPanel;
  private String title;

  public DialogBuilder centerPanel(JComponent panel) {
    centerPanel = panel;
    return this;
  }

  public DialogBuilder title(String title) {
    this.title = title;
    return this;
  }

  public JComponent getCenterPanel() { return centerPanel; }

  public String getTitle() { return title; }

  public boolean showAndGet() { return false; }
}
