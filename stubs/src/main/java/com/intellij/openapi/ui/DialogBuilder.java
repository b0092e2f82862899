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

  public void setCenterPanel(JComponent panel) { centerPanel = panel; }

  public void setTitle(String title) { this.title = title; }

  public CustomizableAction addOkAction() { return new CustomizableAction(); }

  public CustomizableAction addCancelAction() { return new CustomizableAction(); }

  /** Shows the dialog and returns the exit code of the action that closed it; it is never confirmed here. */
  public int show() { return DialogWrapper.CANCEL_EXIT_CODE; }

  /** A button of the dialog, with its text. */
  public static final class CustomizableAction {
    private String text;

    public void setText(String text) { this.text = text; }
  }
}
