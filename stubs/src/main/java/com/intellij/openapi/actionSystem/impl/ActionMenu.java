// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.JMenu;

/** A menu of an action group; the menu UI is not rebuilt. */
public class ActionMenu extends JMenu {
  private final AnAction action;

  public ActionMenu(AnAction action) {
    super(action.getTemplateText());
    this.action = action;
  }

  public AnAction getAnAction() { return action; }
}
