// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.JComponent;

/** A toolbar button of an action; the toolbar UI is not rebuilt. */
public class ActionButton extends JComponent {
  private final AnAction action;
  private boolean selected;

  public ActionButton(AnAction action) { this.action = action; }

  public AnAction getAction() { return action; }

  public boolean isSelected() { return selected; }

  public void setSelected(boolean selected) { this.selected = selected; }
}
